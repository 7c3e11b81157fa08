package system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SysteMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SysteM newSystem(String... asm) throws Exception {
        File elf = TestPrograms.writeElf(tmp.newFile(), asm);
        String config = TestPrograms.systemConfig();
        return new SysteM(config, elf.getPath(), new MbSimulatorData(false, false, null, null, config));
    }

    @Test
    public void stepCostsTheConfiguredLatency() throws Exception {
        SysteM system = newSystem("addi r3, r0, 5", "idiv r4, r3, r3", "addi r3, r0, 5", "bri 0");
        List<Long> cycles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            long before = system.getCycles();
            assertEquals(1, system.step());
            cycles.add(system.getCycles() - before);
        }
        // the first step also fills the pipeline
        assertEquals(List.of(34L, 1L), cycles.subList(1, 3));
        assertEquals(3, system.getCPUClass().getNumberInstructions());
    }

    @Test
    public void stepGivesTheStopAndErrorEnds() throws Exception {
        Object[][] cases = {
                { new String[] { "addi r3, r0, 1", "bri 0" }, 2 },
                { new String[] { "addi r3, r0, 1", "mul r3, r4, r5" }, null }, // no class: illegal
                { new String[] { "imm 0x9000", "lwi r3, r0, 0", "bri 0" }, null }, // OPB address without a device
        };
        for (Object[] c : cases) {
            String[] program = (String[]) c[0];
            SysteM system = newSystem(program);
            int status = 1;
            int steps = 0;
            while (status == 1 && steps++ < 10) {
                status = system.step();
            }
            String name = String.join("; ", program);
            if (c[1] != null) {
                assertEquals(name, c[1], status);
            } else {
                assertNotEquals(name, 1, status);
                assertNotEquals(name, 2, status);
            }
            assertEquals(name + ": the end stays", status, system.step());
            system.close();
        }
    }
}
