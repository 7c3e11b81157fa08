package system;

import java.util.Map;

import org.fenlatro.ElfParser.Entity;

import system.file.ElfBinaryParserException;

/**
 * Program loading from an ELF Entity
 */
public class LoadProgram
{
	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------

	/**
	 * The words of the loadable sections of the entity (address -> word).
	 */
	public static Map<Long, Integer> getBinaryData(Entity entity) throws ElfBinaryParserException
	{
		entity.getParser().loadBinaryData();
		return entity.getParser().getBinaryData();
	}

	//---------------------------------------------------------------------------------------------
}
