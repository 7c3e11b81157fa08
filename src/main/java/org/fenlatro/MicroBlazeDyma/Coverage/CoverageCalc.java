package org.fenlatro.MicroBlazeDyma.Coverage;

import java.io.File;

/**
 * Computes the megablock coverage of a program's run.
 */
public interface CoverageCalc {

    CoverageResults execute(File program, IdentificationType idType);
}
