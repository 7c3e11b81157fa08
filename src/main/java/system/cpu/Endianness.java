package system.cpu;

/**
 * Byte order of the data accesses. The memory keeps 32-bit words and numbers the bytes of a word
 * from its most significant end (byte address 0 is bits 31-24), which is the big-endian view; a
 * little-endian CPU mirrors the byte (and half-word) address inside the word before the access.
 */
public enum Endianness
{
    BIG_ENDIAN, LITTLE_ENDIAN;

    /**
     * The address the memory must write a byte to, for a store at the given address.
     */
    public int adjustByteAddress(int address)
    {
        if (this == LITTLE_ENDIAN)
        {
            return address ^ 3;
        }
        return address;
    }

    /**
     * The address the memory must write a half word to, for a store at the given address.
     */
    public int adjustHalfWordAddress(int address)
    {
        if (this == LITTLE_ENDIAN)
        {
            return address ^ 2;
        }
        return address;
    }

    /**
     * The position of an address inside its word (0 to 3).
     */
    public static int getByteOffset(int address)
    {
        return address & 3;
    }

    /**
     * The byte at the given offset of a word, as an unsigned value.
     */
    public int getByte(int word, int byteOffset)
    {
        int lane = (this == LITTLE_ENDIAN) ? byteOffset : 3 - byteOffset;
        return (word >>> (8 * lane)) & 0xFF;
    }

    /**
     * The half word at the given offset (0 or 2) of a word, as an unsigned value.
     */
    public int getHalfWord(int word, int byteOffset)
    {
        int lane = (this == LITTLE_ENDIAN) ? (byteOffset & 2) : 2 - (byteOffset & 2);
        return (word >>> (8 * lane)) & 0xFFFF;
    }
}
