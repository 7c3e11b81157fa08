package org.fenlatro.MicroBlazeDyma.Coverage;

public enum IdentificationType {

    Sai;
}
