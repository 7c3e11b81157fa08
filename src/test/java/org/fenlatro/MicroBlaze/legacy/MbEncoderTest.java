package org.fenlatro.MicroBlaze.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MbEncoderTest {

    private final MbEncoder encoder = new MbEncoder();

    @Test
    public void encodesTheStandardWords() {
        Object[][] cases = {
                { "addik r3, r3, -1", 0x3063FFFF }, { "bri 0", 0xB8000000 }, { "imm 0x1234", 0xB0001234 },
                { "lwi r4, r5, 8", 0xE8850008 }, { "bneid r3, -12", 0xBE23FFF4 }, { "swi r4, r5, 0", 0xF8850000 },
                { "add r3, r4, r5", 0x00642800 }, { "cmpu r18, r5, r6", 0x16453003 },
                { "bsrli r3, r4, 5", 0x64640005 }, { "sext16 r3, r4", 0x90640061 }, { "rtsd r15, 8", 0xB60F0008 },
                { "brlid r15, 100", 0xB9F40064 }, { "mfs r3, rmsr", 0x94608001 }, { "mfs r3, rpvr2", 0x9460A002 },
                { "msrset r3, 2", 0x94700002 }, { "get r3, rfsl1", 0x6C600001 },
                { "cput r4, rfsl2", 0x6C04A002 }, { "fcmp.eq r3, r4, r5", 0x58642A20 }, { "nop", 0x80000000 },
                { "ADDIK R1, R1, 0xFFE0", 0x3021FFE0 } };
        for (Object[] c : cases) {
            assertEquals((String) c[0], (int) (Integer) c[1], encoder.encode((String) c[0]));
        }
    }

    /**
     * Every entry of the table decodes back to itself (no two entries claim the same word) and its text
     * encodes to the same word.
     */
    @Test
    public void decodeAndEncodeRoundTripOverTheTable() {
        int[] fill = { 0x03FFFFFF, 0x02AAAAAA, 0x01555555, 0x00000000 };
        for (MbInstructionName name : MbInstructionName.values()) {
            for (int bits : fill) {
                int word = name.getBaseWord() | (bits & name.getFormat().getOperandMask());
                if (name.getFormat().getFields().contains(MbInstructionName.Field.SPR)) {
                    word = (word & ~0x3FFF) | MbRegister.RESR.getAddress();
                }
                String text = InstructionDecode.toString(word);
                assertSame(text, name, InstructionDecode.decode(word).getInstructionName());
                assertEquals(text, word, encoder.encode(text));
            }
        }
    }

    @Test
    public void wordsOutsideTheTableDecodeToEmptyText() {
        int[] words = { 0x00000001, 0x94008002, 0xFC000000, 0x6C001010, 0xB8200000 };
        for (int word : words) {
            assertEquals(Integer.toHexString(word), "", InstructionDecode.toString(word));
        }
    }

    @Test
    public void refusesLinesThatDoNotEncode() {
        String[] lines = { "foo r1, r2, r3", "addik r3, r3, r4", "addik r3, r3", "addik r3, r3, 0x10000",
                "addik r3, r3, -32769", "add r32, r0, r0", "bsrli r3, r4, 32", "mfs r3, rfoo", "lwi r4, r5, 8x" };
        for (String line : lines) {
            assertThrows(line, IllegalArgumentException.class, () -> encoder.encode(line));
        }
    }
}
