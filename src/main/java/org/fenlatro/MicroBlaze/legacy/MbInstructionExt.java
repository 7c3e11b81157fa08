package org.fenlatro.MicroBlaze.legacy;

/**
 * An instruction of a megablock, with its mark of being a side exit.
 */
public class MbInstructionExt {

    public MbInstruction inst;

    public boolean isExit;

    public MbInstructionExt(MbInstruction inst, boolean isExit) {
        this.inst = inst;
        this.isExit = isExit;
    }
}
