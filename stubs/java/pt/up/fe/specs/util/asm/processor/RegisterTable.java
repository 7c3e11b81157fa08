package pt.up.fe.specs.util.asm.processor;

public class RegisterTable {

}
