package system.cpu;

public abstract class Instruction {

    public Instruction() {
    }

    public int getPC() {
        return 0;
    }

    public abstract int Stage(int stage);

    public Instruction getInstruction() {
        return null;
    }
}
