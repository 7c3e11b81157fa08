/*
 * Builds PipelinedModuleData per megablock name on first request and caches it for later requests.
 * The first call for a name takes its base graph from the megablock dispenser and its store data
 * from the map, then combines them with the latencies, CGRA row, memory model and live-out flag
 * fixed at construction. Later calls for that name return the cached object.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data;

import java.util.HashMap;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.SraPipelinedUtils;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.StoreData;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class PipModuleDataDispenser {

    private final Map<String, PipelinedModuleData> pipData;

    private final MegablockDispenser mbDispenser;
    private final Map<String, StoreData> storeDataMap;

    private final BaseGraphLatencies graphLatencies;
    private final CgraRow cgra;
    private final MemoryModel memoryModel;
    private final boolean addLiveoutDependencies;

    public PipModuleDataDispenser(MegablockDispenser mbDispenser, Map<String, StoreData> storeDataMap,
	    BaseGraphLatencies graphLatencies, CgraRow cgra, MemoryModel memoryModel,
	    boolean addLiveoutDependencies) {
	pipData = new HashMap<>();

	this.mbDispenser = mbDispenser;
	this.storeDataMap = storeDataMap;

	this.graphLatencies = graphLatencies;
	this.cgra = cgra;
	this.memoryModel = memoryModel;
	this.addLiveoutDependencies = addLiveoutDependencies;
    }

    public PipelinedModuleData getData(String megablockName) {
	PipelinedModuleData data = pipData.get(megablockName);

	// A null result is not cached, so it is rebuilt on the next call; a name absent from
	// storeDataMap passes null store data.
	if (data == null) {
	    data = SraPipelinedUtils.getPipModuleData(mbDispenser.getBaseGraph(megablockName),
		    storeDataMap.get(megablockName), graphLatencies, cgra, memoryModel, addLiveoutDependencies);
	    pipData.put(megablockName, data);
	}

	return data;
    }

}
