package org.fenlatro.MicroBlaze.legacy;

public enum ESRValue {

    EC;
}
