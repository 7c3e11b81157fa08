package pt.up.fe.specs.binarytranslation.legacy;

import pt.up.fe.specs.util.asm.processor.RegisterTable;

public interface TraceInstructionStream {

    void close();

    long getCycles();

    long getNumInstructions();

    TraceInstruction32 nextTraceInstruction();

    RegisterTable getRegisters();
}
