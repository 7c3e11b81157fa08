package org.fenlatro.MicroBlazeDyma.Coverage;

/**
 * How a coverage calculation identifies megablocks in a run: by their trace signature only (Msi), or also by
 * single-address identification (Sai).
 */
public enum IdentificationType {

    Msi,
    Sai;
}
