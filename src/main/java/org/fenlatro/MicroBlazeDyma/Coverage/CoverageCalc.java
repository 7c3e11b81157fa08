package org.fenlatro.MicroBlazeDyma.Coverage;

import java.io.File;

public interface CoverageCalc {

    CoverageResults execute(File program, IdentificationType idType);
}
