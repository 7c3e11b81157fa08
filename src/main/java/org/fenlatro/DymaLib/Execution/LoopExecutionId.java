/*
 * Value type that identifies a loop execution by loop hash, exit instruction, iteration count and
 * loop index; equals and hashCode cover all four, and LoopExecution delegates its own equality
 * here.
 */
package org.fenlatro.DymaLib.Execution;

/**
 * Provides identification for a specific loop execution (that is, in which iteration the loop finished).
 * 
 *
 */
public class LoopExecutionId {

    public final int hashId;
    public final int exitInstructionIndex;
    public final int iterations;
    public final int loopIndex;

    /**
     * The loopHash parameter is stored as hashId.
     */
    public LoopExecutionId(int loopHash, int exitInstructionIndex, int iterations, int loopIndex) {
        this.hashId = loopHash;
        this.exitInstructionIndex = exitInstructionIndex;
        this.iterations = iterations;
        this.loopIndex = loopIndex;
    }


    @Override
    public String toString() {
        // loopIndex is left out, so two unequal ids can print identically, e.g. "12-ex3-x8".
        return new StringBuilder().append(this.hashId).append("-ex").append(this.exitInstructionIndex).append("-x").append(this.iterations).toString();
    }


    @Override
    public boolean equals(Object object) {

        if (!(object instanceof LoopExecutionId)) {
            return false;
        }

        LoopExecutionId compareObj = (LoopExecutionId) object;

        if (compareObj.hashId != this.hashId) {
            return false;
        }
        if (compareObj.exitInstructionIndex != this.exitInstructionIndex) {
            return false;
        }
        if (compareObj.iterations != this.iterations) {
            return false;
        }
        if (compareObj.loopIndex != this.loopIndex) {
            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        // Combines the same four fields that equals checks; for 1, 2, 3, 4 the steps give 116,
        // 2670, 61413, then 1412503. Large values overflow silently, and equal ids still hash
        // alike.
        int hash = 5;
        hash = 23 * hash + this.hashId;
        hash = 23 * hash + this.exitInstructionIndex;
        hash = 23 * hash + this.iterations;
        hash = 23 * hash + this.loopIndex;
        return hash;
    }
}
