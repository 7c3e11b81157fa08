package pt.up.fe.specs.binarytranslation.legacy;

public interface TraceInstruction32 {

    int getAddress32();
}
