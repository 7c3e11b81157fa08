package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registers an iteration reads and writes while its graph is built, keyed by register name ("r3"; the MSR
 * carry is "carry").
 * <p>
 * outputSourceIds and outputIndexes tell which node, and which output of it, last wrote each register: a later
 * read of the register takes that output, and at an exit these are the liveouts. liveinIds holds the live-in node
 * of each register read before any write, so each register gets a single live-in.
 */
public class IoInfo {

    public Map<String, Integer> outputIndexes;

    public Map<String, String> outputSourceIds;

    public Map<String, String> liveinIds;

    public IoInfo() {
        this.outputIndexes = new LinkedHashMap<>();
        this.outputSourceIds = new LinkedHashMap<>();
        this.liveinIds = new LinkedHashMap<>();
    }
}
