/*
 * Stateless versions of the ElfByteArrayReader reads: the caller passes the offset and byte order
 * on every call and tracks positions itself. Half reads two unsigned bytes into an int. Word, Addr
 * and Off all read the same four-byte unsigned value into a long and differ only in name.
 */
package org.fenlatro.DToolPlus.Elf;

import pt.up.fe.specs.util.SpecsBits;

public class ElfUtils {

    public static int readElf32_Half(byte[] byteArray, int offset, boolean isLittleEndian){
        return SpecsBits.readUnsignedShort(byteArray, offset, isLittleEndian);
             
    }

    public static long readElf32_Word(byte[] byteArray, int offset, boolean isLittleEndian){
       return SpecsBits.readUnsignedInteger(byteArray, offset, isLittleEndian);
    }

    public static long readElf32_Addr(byte[] byteArray, int offset, boolean isLittleEndian){
        return SpecsBits.readUnsignedInteger(byteArray, offset, isLittleEndian);
    }

    public static long readElf32_Off(byte[] byteArray, int offset, boolean isLittleEndian){
        return SpecsBits.readUnsignedInteger(byteArray, offset, isLittleEndian);
    }
}
