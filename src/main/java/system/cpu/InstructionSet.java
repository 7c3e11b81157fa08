package system.cpu;

public interface InstructionSet {

    String toString(int arg0);
}
