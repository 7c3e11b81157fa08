package org.fenlatro.DToolPlus;

import java.io.File;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;

public class DToolReader {

    public static TraceInstructionStream newDToolReader(File arg0, MbSimulatorData arg1) {
        return null;
    }
}
