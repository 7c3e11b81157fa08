package org.fenlatro.MicroBlaze.legacy;

public class MbOperand {

}
