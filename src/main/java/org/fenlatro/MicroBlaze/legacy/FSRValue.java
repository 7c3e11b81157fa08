package org.fenlatro.MicroBlaze.legacy;

public enum FSRValue {

    DO, DZ, IO, OF, UF;
}
