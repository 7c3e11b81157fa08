package org.fenlatro.MicroBlaze.legacy;

public enum MbInstructionName {

    idiv, idivu, imm, rtsd, sb, sbi, sbr, sh, shi, shr, sw, swi, swr, swx;
}
