/*
 * Picks a MegablockDispenser implementation from an enum constant. The single constant, eager,
 * builds a MegablockDispenserEager.
 */
package org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser;

import java.io.File;
import java.util.List;

import pt.up.fe.specs.util.SpecsLogs;

public enum MegablockDispenserType {
    eager;

    public static MegablockDispenser newDispenser(File elfFile, List<File> availableFiles, MegablockDispenserType type) {

        switch (type) {
        case eager:
            return new MegablockDispenserEager(elfFile, availableFiles);
        // With eager as the only constant, no non-null type reaches this branch.
        default:
            SpecsLogs.msgWarn("Case not defined: '" + type + "'");
            return null;
        }
    }
}
