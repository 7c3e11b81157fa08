/*
 * Holds the cycle counts, LM stage count, the IM and LM distance graphs and the store data of one
 * pipelined module. SchedulingUtils combines the cycle fields into schedule lengths and counts ops
 * from the graphs' node lists and the store nodes.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data;

import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.StoreData;

public class PipelinedModuleData {

    public final int imLoadCy;
    public final int imRegularCy;

    public final int lmCy;
    public final int lmStages;

    public final int smCy;

    public final DistanceGraph imDistGraph;
    public final DistanceGraph lmDistGraph;

    public final StoreData storeData;

    public PipelinedModuleData(int imLoadCy, int imRegularCy, int lmCy, int lmStages, int smCy,
	    DistanceGraph imDistGraph, DistanceGraph lmDistGraph, StoreData storeData) {
	this.imLoadCy = imLoadCy;
	this.imRegularCy = imRegularCy;

	this.lmCy = lmCy;
	this.lmStages = lmStages;

	this.smCy = smCy;

	this.imDistGraph = imDistGraph;
	this.lmDistGraph = lmDistGraph;

	this.storeData = storeData;
    }

}
