package org.fenlatro.MicroBlaze.legacy;

public class MbInstructionExt {

    public MbInstruction inst;

    public boolean isExit;
}
