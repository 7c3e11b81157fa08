/*
 * Reads unsigned ELF32 fields from a byte array through a cursor. Each read decodes at the current
 * offset, in the byte order fixed at construction, and then moves the cursor past the field.
 * Consecutive calls therefore walk a header field by field. setOffset moves the cursor, for
 * example to a table whose offset was just read.
 */
package org.fenlatro.DToolPlus.Elf;

import pt.up.fe.specs.util.SpecsBits;

public class ElfByteArrayReader {
    private byte[] byteArray;
    private boolean isLittleEndian;
    private int currentOffset;

    public ElfByteArrayReader(byte[] byteArray, boolean isLittleEndian) {
        this.byteArray = byteArray;
        this.isLittleEndian = isLittleEndian;
        currentOffset = 0;
    }

    public void setOffset(int offset) {
        currentOffset = offset;
    }

    /**
     * A Half is two bytes returned as an int, so every value from 0 to 65535 stays non-negative.
     */
    public int readElf32_Half() {
        int returnValue = SpecsBits.readUnsignedShort(byteArray, currentOffset, isLittleEndian);
        currentOffset += 2;
        return returnValue;
    }

    /**
     * Four-byte values come back as long, so words above Integer.MAX_VALUE stay unsigned instead
     * of turning negative.
     */
    public long readElf32_Word() {
        long returnValue = SpecsBits.readUnsignedInteger(byteArray, currentOffset, isLittleEndian);
        currentOffset += 4;
        return returnValue;
    }

    public long readElf32_Addr() {
        long returnValue = SpecsBits.readUnsignedInteger(byteArray, currentOffset, isLittleEndian);
        currentOffset += 4;
        return returnValue;
    }

    public long readElf32_Off() {
        long returnValue = SpecsBits.readUnsignedInteger(byteArray, currentOffset, isLittleEndian);
        currentOffset += 4;
        return returnValue;
    }
}
