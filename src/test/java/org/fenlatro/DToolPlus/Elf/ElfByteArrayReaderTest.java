/*
 * Checks 32-bit ELF field reads from one 14-byte array in both byte orders. ElfByteArrayReader
 * keeps its own offset and advances it by each field's size. The static ElfUtils readers instead
 * take an explicit offset. Word, address and offset reads are compared with long values, so
 * results with the top bit set stay positive.
 */
package org.fenlatro.DToolPlus.Elf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElfByteArrayReaderTest {

    private static final byte[] BYTES = { 0x12, 0x34, (byte) 0xf0, 0x00, 0x00, 0x01, 0x7f, 0x45, 0x4c, 0x46,
            (byte) 0x80, 0x00, 0x00, 0x02 };

    @Test
    public void readerAdvancesByFieldSizeInBothByteOrders() {
        // {isLittleEndian, half, word, addr, off}
        Object[][] cases = {
                { false, 0x1234, 0xf0000001L, 0x7f454c46L, 0x80000002L },
                { true, 0x3412, 0x010000f0L, 0x464c457fL, 0x02000080L },
        };
        for (Object[] c : cases) {
            ElfByteArrayReader reader = new ElfByteArrayReader(BYTES, (Boolean) c[0]);
            String order = "littleEndian=" + c[0];

            assertEquals(order, c[1], reader.readElf32_Half());
            // Values above 2^31 stay positive.
            assertEquals(order, c[2], reader.readElf32_Word());
            assertEquals(order, c[3], reader.readElf32_Addr());
            assertEquals(order, c[4], reader.readElf32_Off());

            // Going back to offset 6 rereads the addr bytes as a word, so both reads must decode
            // them alike.
            reader.setOffset(6);
            assertEquals(order, c[3], reader.readElf32_Word());
        }
    }

    @Test
    public void utilsReadAtTheGivenOffsetInBothByteOrders() {
        assertEquals(0xf000, ElfUtils.readElf32_Half(BYTES, 2, false));
        assertEquals(0x00f0, ElfUtils.readElf32_Half(BYTES, 2, true));
        // Offset 10 reads the last four bytes, 0x80 0x00 0x00 0x02.
        assertEquals(0x80000002L, ElfUtils.readElf32_Word(BYTES, 10, false));
        assertEquals(0x02000080L, ElfUtils.readElf32_Word(BYTES, 10, true));
        assertEquals(0x7f454c46L, ElfUtils.readElf32_Addr(BYTES, 6, false));
        assertEquals(0x464c457fL, ElfUtils.readElf32_Off(BYTES, 6, true));
    }
}
