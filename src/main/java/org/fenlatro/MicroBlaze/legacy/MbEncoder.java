package org.fenlatro.MicroBlaze.legacy;

public class MbEncoder {

    public MbEncoder() {
    }
}
