/*
 * Parses an ELF32 image held in memory in two stages. load checks the identification bytes, reads
 * the file header and every section header, resolves the section names, and keeps the file bytes
 * only when all of that succeeded. loadBinaryData then walks the kept bytes and turns each
 * allocated section that has file contents into words keyed by load address. Both stages use the
 * byte-order flag taken from the identification, so loadBinaryData must follow a successful load.
 * Each load discards the sections and words of the previous file.
 */
package system.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.fenlatro.DToolPlus.Elf.ElfByteArrayReader;

/**
 * Reads an ELF32 file (either byte order): its header, its section headers and the words of its
 * loadable sections (allocated sections that hold bytes in the file).
 */
public class ElfBinaryParser
{
	//---------------------------------------------------------------------------------------------
	private static final int EI_NIDENT = 16;
	/**
	 * Standard ELF values: class byte 1 means 32-bit, data byte 1 means little endian and 2 big
	 * endian, section type 8 takes no file bytes, flag 0x2 marks a section allocated in memory,
	 * and 40 is the size of an ELF32 section header.
	 */
	private static final int ELFCLASS32 = 1;
	private static final int ELFDATA2LSB = 1;
	private static final int ELFDATA2MSB = 2;
	private static final int SHT_NOBITS = 8;
	private static final long SHF_ALLOC = 0x2;
	private static final int SECTION_HEADER_SIZE = 40;

	private String file_name = null;
	/**
	 * Stays null until a load finishes without error; loadBinaryData refuses to run while it is
	 * null.
	 */
	private byte[] bytes = null;
	private boolean little_endian;

	// header fields
	private int e_type;
	private int e_machine;
	private long e_version;
	private long e_entry;
	private long e_phoff;
	private long e_shoff;
	private long e_flags;
	private int e_ehsize;
	private int e_phentsize;
	private int e_phnum;
	private int e_shentsize;
	private int e_shnum;
	private int e_shstrndx;

	/**
	 * Section headers in file order, so a section's position in the list is its ELF index, which
	 * e_shstrndx relies on.
	 */
	private final List<Section> sections = new ArrayList<>();
	/**
	 * Load address to word; the TreeMap yields the words in ascending address order, and a later
	 * section at an address already filled replaces the earlier word.
	 */
	private final Map<Long, Integer> binary_data = new TreeMap<>();

	//---------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------------------------------------------------------

	public ElfBinaryParser()
	{
	}

	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------

	/**
	 * Reads the header and the section headers of the ELF file; refuses a file whose machine is
	 * not gcc_id.
	 */
	public void load(String path, int gcc_id) throws ElfBinaryParserException
	{
		byte[] file_bytes;
		try
		{
			// Any failure to read the path, I/O or otherwise, becomes the parser's own exception.
			file_bytes = Files.readAllBytes(Paths.get(path));
		}
		catch(IOException | RuntimeException e)
		{
			throw new ElfBinaryParserException("Could not read ELF file '" + path + "': " + e);
		}
		load(file_bytes, path, gcc_id);
	}

	/**
	 * Same as load(path, gcc_id) on the bytes of an ELF file; a null gcc_id accepts any machine.
	 */
	public void load(byte[] file_bytes, String name, Integer gcc_id) throws ElfBinaryParserException
	{
		file_name = name;
		// Clearing first means a load that throws leaves no sections, words or bytes from an
		// earlier file.
		bytes = null;
		sections.clear();
		binary_data.clear();

		// 52 bytes is the size of the ELF32 file header, so a shorter file cannot hold the fields
		// read below.
		if (file_bytes.length < 52 || file_bytes[0] != 0x7f || file_bytes[1] != 'E' || file_bytes[2] != 'L'
				|| file_bytes[3] != 'F')
		{
			throw new ElfBinaryParserException("'" + name + "' is not an ELF file");
		}
		if (file_bytes[4] != ELFCLASS32)
		{
			throw new ElfBinaryParserException("'" + name + "' is not a 32-bit ELF file");
		}
		if (file_bytes[5] != ELFDATA2LSB && file_bytes[5] != ELFDATA2MSB)
		{
			throw new ElfBinaryParserException("'" + name + "' has an unknown byte order (" + file_bytes[5] + ")");
		}
		little_endian = file_bytes[5] == ELFDATA2LSB;

		ElfByteArrayReader reader = new ElfByteArrayReader(file_bytes, little_endian);
		// The header fields follow the 16 identification bytes and are read in their ELF32 layout
		// order, in the file's byte order.
		reader.setOffset(EI_NIDENT);
		e_type = reader.readElf32_Half();
		e_machine = reader.readElf32_Half();
		e_version = reader.readElf32_Word();
		e_entry = reader.readElf32_Addr();
		e_phoff = reader.readElf32_Off();
		e_shoff = reader.readElf32_Off();
		e_flags = reader.readElf32_Word();
		e_ehsize = reader.readElf32_Half();
		e_phentsize = reader.readElf32_Half();
		e_phnum = reader.readElf32_Half();
		e_shentsize = reader.readElf32_Half();
		e_shnum = reader.readElf32_Half();
		e_shstrndx = reader.readElf32_Half();

		if (gcc_id != null && e_machine != gcc_id)
		{
			throw new ElfBinaryParserException("'" + name + "' is for machine 0x" + Integer.toHexString(e_machine)
					+ ", expected 0x" + Integer.toHexString(gcc_id));
		}

		// The whole table, e_shoff plus e_shnum entries of e_shentsize bytes, must fit in the
		// file, computed in long so a large count cannot overflow; for example, 10 entries of 40
		// bytes at offset 1000 need a file of at least 1400 bytes.
		if (e_shnum > 0
				&& (e_shentsize < SECTION_HEADER_SIZE || e_shoff + (long) e_shnum * e_shentsize > file_bytes.length))
		{
			throw new ElfBinaryParserException("'" + name + "' has section headers outside the file");
		}
		for (int i = 0; i < e_shnum; i++)
		{
			// e_shentsize, not 40, is the stride, so entries larger than the ELF32 layout are
			// stepped over; only their first six fields are read.
			reader.setOffset((int) (e_shoff + (long) i * e_shentsize));
			Section section = new Section();
			section.name_index = reader.readElf32_Word();
			section.type = reader.readElf32_Word();
			section.flags = reader.readElf32_Word();
			section.address = reader.readElf32_Addr();
			section.offset = reader.readElf32_Off();
			section.size = reader.readElf32_Word();
			// A NOBITS section has a size but no bytes in the file, so only the other types must
			// lie inside it.
			if (section.type != SHT_NOBITS && section.offset + section.size > file_bytes.length)
			{
				throw new ElfBinaryParserException("'" + name + "' has section " + i + " outside the file");
			}
			sections.add(section);
		}
		// Names are resolved in a second pass because the section-name table may come after the
		// sections that use it, and readSectionName looks it up by index in the finished list.
		for (Section section : sections)
		{
			section.name = readSectionName(file_bytes, section.name_index);
		}

		bytes = file_bytes;
	}

	/**
	 * Collects the words of the loadable sections into getBinaryData() (address -> word, in the
	 * byte order of the file; a last partial word is padded with zero bytes).
	 */
	public void loadBinaryData() throws ElfBinaryParserException
	{
		if (bytes == null)
		{
			throw new ElfBinaryParserException("No ELF file was loaded before reading its binary data");
		}
		binary_data.clear();

		ElfByteArrayReader reader = new ElfByteArrayReader(bytes, little_endian);
		for (Section section : sections)
		{
			if (!section.isLoadable())
			{
				continue;
			}
			// Walks the section in 4-byte steps. A size of 6 gives a full word at offset 0, and at
			// offset 4 a word made of the last 2 bytes followed by two zero bytes, read in the
			// file's byte order.
			for (long i = 0; i < section.size; i += 4)
			{
				int word;
				if (i + 4 <= section.size)
				{
					reader.setOffset((int) (section.offset + i));
					word = (int) reader.readElf32_Word();
				}
				else
				{
					byte[] last = new byte[4];
					System.arraycopy(bytes, (int) (section.offset + i), last, 0, (int) (section.size - i));
					ElfByteArrayReader last_reader = new ElfByteArrayReader(last, little_endian);
					word = (int) last_reader.readElf32_Word();
				}
				// The key is the section's load address plus the offset, not the file offset.
				binary_data.put(section.address + i, word);
			}
		}
	}

	public Map<Long, Integer> getBinaryData()
	{
		return binary_data;
	}

	public long getEntryPoint()
	{
		return e_entry;
	}

	/**
	 * Prints the size and address of each section, and the total of the loadable ones.
	 */
	public void showSize()
	{
		System.out.println(file_name + ":");
		System.out.println(String.format("%-20s %10s %10s", "section", "size", "addr"));
		long total = 0;
		for (Section section : sections)
		{
			// Type 0 is the null section header, which describes no section.
			if (section.type == 0)
			{
				continue;
			}
			System.out.println(String.format("%-20s %10d 0x%08x", section.name, section.size, section.address));
			if (section.isLoadable())
			{
				total += section.size;
			}
		}
		System.out.println(String.format("%-20s %10d", "Total loadable", total));
	}

	/**
	 * Prints the fields of the ELF header.
	 */
	public void showHeader()
	{
		System.out.println("ELF header of " + file_name + ":");
		System.out.println("  class                : ELF32");
		System.out.println("  data                 : " + (little_endian ? "little endian" : "big endian"));
		System.out.println("  type                 : " + e_type);
		System.out.println("  machine              : 0x" + Integer.toHexString(e_machine));
		System.out.println("  version              : " + e_version);
		System.out.println("  entry point          : 0x" + Long.toHexString(e_entry));
		System.out.println("  program headers      : " + e_phnum + " of " + e_phentsize + " bytes at " + e_phoff);
		System.out.println("  section headers      : " + e_shnum + " of " + e_shentsize + " bytes at " + e_shoff);
		System.out.println("  flags                : 0x" + Long.toHexString(e_flags));
		System.out.println("  header size          : " + e_ehsize);
		System.out.println("  section names index  : " + e_shstrndx);
	}

	//---------------------------------------------------------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------------------------------------------------------

	private String readSectionName(byte[] file_bytes, long name_index)
	{
		// Index 0 means the file has no section-name table, and an index past the list has no
		// section to read; both give an empty name.
		if (e_shstrndx <= 0 || e_shstrndx >= sections.size())
		{
			return "";
		}
		Section strings = sections.get(e_shstrndx);
		long start = strings.offset + name_index;
		long end = start;
		// The name ends at its NUL byte, at the end of the string table or at the end of the file,
		// whichever comes first. A name_index at or past the end of the table leaves end equal to
		// start, which yields an empty name.
		while (end < strings.offset + strings.size && end < file_bytes.length && file_bytes[(int) end] != 0)
		{
			end++;
		}
		if (start >= end)
		{
			return "";
		}
		// Decoded with the platform's default charset.
		return new String(file_bytes, (int) start, (int) (end - start));
	}

	private static class Section
	{
		long name_index;
		String name = "";
		long type;
		long flags;
		long address;
		long offset;
		long size;

		/**
		 * A section counts as loadable when it is allocated in memory, has bytes in the file and
		 * is not empty; loadBinaryData and the total in showSize both use this test.
		 */
		boolean isLoadable()
		{
			return (flags & SHF_ALLOC) != 0 && type != SHT_NOBITS && size > 0;
		}
	}

	//---------------------------------------------------------------------------------------------
}
