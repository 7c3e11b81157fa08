package pt.up.fe.specs.util.asm.processor;

public interface RegisterId {

    String getName();
}
