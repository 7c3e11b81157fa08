package org.fenlatro.DToolPlus.Utilities;

import org.fenlatro.ElfParser.Entity;

public class MicroBlazeElfVerifier {

    /**
     * Currently accepts every ELF file.
     * 
     * @return always true
     */
    public static boolean isValidElf(Entity microblazeElf) {

        // The argument is never read, so even null yields true.
        return true;
    }
}
