/*
 * A JUnit check that compares ElfLoader.load with an objdump listing of the same file. It runs
 * mb-objdump -D in the file's directory, parses the output with loadObjdump, and warns about each
 * objdump address that the ELF map lacks or holds with a different value. It then lists addresses
 * that only the ELF map has. Differences are logged, not asserted, so the test passes unless
 * something throws.
 */
package org.fenlatro.DToolPlus.Elf;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.fenlatro.MicroBlaze.legacy.InstructionDecode;

import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsSystem;
import pt.up.fe.specs.util.system.ProcessOutputAsString;

public class ElfTester {

    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
        SpecsSystem.programStandardInit();
    }

    @Test
    public void testElfLoading() {

        String filePath = "D:\\Dropbox\\problemElfs\\ifconverted\\boundary\\executable_sw.elf";
        File elfFile = new File(filePath);

        Map<Long, Integer> memory = ElfLoader.load(elfFile);

        // Only the file name is passed, so the process must run in the file's parent directory,
        // and mb-objdump must be on the PATH.
        List<String> command = Arrays.asList("mb-objdump", "-D", elfFile.getName());

        File workingDir = elfFile.getParentFile();

        ProcessOutputAsString objdumpOutput = SpecsSystem.runProcess(command, workingDir, true, false);

        Map<Long, Integer> objMemory = ElfLoader.loadObjdump(objdumpOutput.getStdOut());

        // Sorting makes the warnings come out in ascending address order.
        List<Long> keys = SpecsFactory.newArrayList(objMemory.keySet());
        Collections.sort(keys);

        boolean containsAllValues = true;
        for (Long key : keys) {

            Integer objValue = objMemory.get(key);
            Integer elfValue = memory.get(key);
            if (elfValue == null) {
                String hexKey = Long.toHexString(key);
                SpecsLogs.msgWarn(hexKey + ": Elf did not load value (" + objValue + ")");
                containsAllValues = false;
                continue;
            }

            // objValue is never null here, because addLine never stores null and the key comes
            // from objMemory.
            if (!objValue.equals(elfValue)) {
                String hexKey = Long.toHexString(key);
                SpecsLogs.msgWarn(hexKey + ": Diff values between obj (" + objValue + ") and elf loader (" + elfValue + ") -> " +
                        InstructionDecode.toString(elfValue));
                containsAllValues = false;
            }
        }

        // Keys that only the ELF map holds do not affect this message; the next pass checks them.
        if (containsAllValues) {
            SpecsLogs.msgInfo("Elf loader contains all values.");
        }

        // The second pass goes the other way: addresses the ELF loader produced that objdump did
        // not list.
        Set<Long> elfKeys = memory.keySet();
        Set<Long> objKeys = objMemory.keySet();
        List<Long> additionalKeys = SpecsFactory.newArrayList();
        for (Long key : elfKeys) {
            if (!objKeys.contains(key)) {
                additionalKeys.add(key);
            }
        }

        Collections.sort(additionalKeys);

        if (!additionalKeys.isEmpty()) {
            System.out.println("Elf loader contains additional keys:");

            for (Long key : additionalKeys) {
                Integer value = memory.get(key);

                // The decoded instruction is appended in parentheses only when decoding gives
                // non-empty text.
                String instruction = InstructionDecode.toString(value);
                if (!instruction.isEmpty()) {
                    instruction = " (" + instruction + ")";
                }
                System.out.println(Long.toHexString(key) + " -> " + value + instruction);
            }
        }
    }
}
