package system.cpu;

public enum Endianness {

    BIG_ENDIAN, LITTLE_ENDIAN;

    public int adjustByteAddress(int arg0) {
        return 0;
    }

    public int adjustHalfWordAddress(int arg0) {
        return 0;
    }

    public static int getByteOffset(int arg0) {
        return 0;
    }
}
