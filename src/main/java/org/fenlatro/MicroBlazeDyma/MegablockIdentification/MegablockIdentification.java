package org.fenlatro.MicroBlazeDyma.MegablockIdentification;

import java.io.File;

import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

/**
 * Reads the trace in inputFile and reports loop segments of the megablocks held by dispenser.
 */
public interface MegablockIdentification {
	
	public IdentificationResults process(File inputFile, MegablockDispenser dispenser);
}
