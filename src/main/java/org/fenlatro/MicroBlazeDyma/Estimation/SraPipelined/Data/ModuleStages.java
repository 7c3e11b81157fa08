/*
 * Holds one final pipeline stage count; the class is marked deprecated.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data;

@Deprecated
public class ModuleStages {

    public final int lmStages;

    public ModuleStages(int lmStages) {
	super();
	this.lmStages = lmStages;
    }

}
