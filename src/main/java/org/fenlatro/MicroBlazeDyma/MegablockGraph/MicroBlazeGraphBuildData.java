/*
 * Bundles new exit, output and immediate-value state that one graph build shares among all the
 * instruction converters.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import org.fenlatro.MicroBlazeDyma.MegablockGraph.Data.ExitInfo;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Data.ImmValue;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Data.IoInfo;

public class MicroBlazeGraphBuildData {

    public final ExitInfo exitInfo;
    public final IoInfo outputInfo;
    public final ImmValue immValue;

    public MicroBlazeGraphBuildData() {
	this.exitInfo = new ExitInfo();
	this.outputInfo = new IoInfo();
	this.immValue = new ImmValue();
    }
}
