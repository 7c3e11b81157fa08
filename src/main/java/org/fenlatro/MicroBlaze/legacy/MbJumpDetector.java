package org.fenlatro.MicroBlaze.legacy;

public class MbJumpDetector {

    public MbJumpDetector() {
    }
}
