package org.fenlatro.MicroBlazeDyma;

import java.io.File;

import pt.up.fe.specs.util.SpecsIo;

/**
 * Names of the files that belong to a program. A megablock's name is the program's base name, '-' and the
 * megablock's id ("prog-3"); its files are the name followed by a suffix ("prog-3-megablock.xml").
 */
public class MicroBlazeDymaUtils {

    /**
     * The program's file name without its extension.
     */
    public static String getBasename(File executable) {
        return SpecsIo.removeExtension(executable.getName());
    }

    /**
     * The file name without the suffix (the file name as it is when it does not end with the suffix).
     */
    public static String getMegablockName(String filename, String suffix) {
        if (!filename.endsWith(suffix)) {
            return filename;
        }
        return filename.substring(0, filename.length() - suffix.length());
    }

    /**
     * The id after the last '-' of a megablock name; throws NumberFormatException when there is none.
     */
    public static int getMegablockId(String megablockName) {
        return Integer.parseInt(megablockName.substring(megablockName.lastIndexOf('-') + 1));
    }
}
