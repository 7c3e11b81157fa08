/*
 * Checks ExecutionUtils.getLoopCycles, which sums the cycles of every loop execution in a
 * TraceExecution's sequence. It can also add each execution's entrance and exit overhead or its
 * surplus.
 */
package org.fenlatro.DymaLib.Execution;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ExecutionUtilsTest {

    private static TraceExecution trace() {
        Map<Integer, LoopExecution> loops = new HashMap<>();
        // cycles, surplus, entrance, exit
        loops.put(0, new LoopExecution(10, 1, 2, 3, new LoopExecutionId(7, 1, 5, 0)));
        loops.put(1, new LoopExecution(100, 20, 4, 5, new LoopExecutionId(8, 2, 9, 1)));
        // Loop 0 runs twice: every appearance in the sequence counts.
        return new TraceExecution(loops, Arrays.asList(0, 1, 0), null, "prog");
    }

    @Test
    public void loopCyclesSumEveryExecutionInTheSequence() {
        TraceExecution trace = trace();

        // {addOverhead, addSurplus, expected}
        long[][] cases = {
                { 0, 0, 120 },
                { 1, 0, 120 + 5 + 9 + 5 },
                { 0, 1, 120 + 1 + 20 + 1 },
        };
        // The base is 10 + 100 + 10 = 120. Overhead adds entrance plus exit per execution: (2+3) +
        // (4+5) + (2+3). Surplus adds 1 + 20 + 1.
        for (long[] c : cases) {
            assertEquals("overhead=" + c[0] + " surplus=" + c[1], c[2],
                    ExecutionUtils.getLoopCycles(trace, c[0] == 1, c[1] == 1));
        }
    }
}
