// Stand-in for the specs binary-translation library (pt.up.fe.specs.binarytranslation.legacy): only the members this project calls.
package pt.up.fe.specs.binarytranslation.legacy;

import pt.up.fe.specs.util.asm.processor.RegisterTable;

/**
 * A stream of executed instructions. The cycle and instruction counts are cumulative over what
 * the stream has given so far.
 */
public interface TraceInstructionStream {

    void close();

    long getCycles();

    long getNumInstructions();

    /**
     * The next executed instruction, or null at the end of the trace.
     */
    TraceInstruction32 nextTraceInstruction();

    RegisterTable getRegisters();
}
