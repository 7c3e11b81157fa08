/*
 * Estimates, for each loop segment in IdentificationResults, the cycles a megablock spends on the
 * SRA coprocessor and the overhead around it, and can also transform and validate the megablock
 * graphs beforehand. Hardware cycles are (completedIterations + 1) times a per-iteration line
 * count, divided by the coprocessor clock ratio and rounded up. Overhead is one cycle per livein
 * and liveout plus a fixed 8 plus the failed iteration's cycles. The three estimators differ in
 * where the line count comes from and what they return; all build parallel lists with one entry
 * per loop segment, in segment order.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.MegablockGraph.Validation.GraphValidator;
import org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation.ConstantPropagator;
import org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation.ConstantPropagatorOption;
import org.fenlatro.DymaLib.Graphs.Transformations.MulToMux.MulToMux;
import org.fenlatro.DymaLib.Graphs.Transformations.RemoveAddCarryIdentity.RemoveAddCarryIdentity;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistanceUtils;
import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.ExecutionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.DistGraphDispenser;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.Estimation.Sra.Data.SraEstimationData;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.util.SpecsLogs;

public class SraEstimatorUtils {
	
	/**
	 * Takes the per-iteration line count from the megablockLines map by megablock name; a name
	 * missing from the map fails when unboxed to int.
	 */
	@Deprecated
	public static SraEstimatorResults parseResults(DetectionData detectionData, GraphData graphData, 
			IdentificationResults idResults, Map<String, Integer> megablockLines, MegablockDispenser dispenser,
			List<Number> maxFusPerLine, double coprocessorClockRatio) {
		
		List<Long> rpuCyList = new ArrayList<Long>();
		List<Long> overheadCyList = new ArrayList<Long>();
		
		List<Number> mappedLinesAll = new ArrayList<Number>();
		List<Number> liveinsAll = new ArrayList<Number>();
		List<Number> liveoutsAll = new ArrayList<Number>();
		
		
		for(LoopSegment loopSegment : idResults.loopSegments) {
			// Obtain results from mapper
			int mappedLines = megablockLines.get(loopSegment.megablockName);
			
			mappedLinesAll.add(mappedLines);
			
			// Directly without considering memory
			long rpuCy = (loopSegment.completedIterations + 1) * mappedLines;
			// The division is in double and then rounded up: 10 iterations of 3 lines give 30, and
			// a ratio of 4 turns that into ceil(7.5) = 8.
			rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

			// Obtain number of liveins and liveouts
			int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			
			liveinsAll.add(numLiveins);
			liveoutsAll.add(numLiveouts);
			
			// Example: 3 liveins, 2 liveouts and a failed iteration of 12 cycles give 3 + 2 + 8 +
			// 12 = 25 overhead cycles.
			long commOverhead = numLiveins + numLiveouts;
			long partitionerOverhead = 8;
			long lastItInGpp = loopSegment.failedIterationCycles;
			long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;
			
			rpuCyList.add(rpuCy);
			overheadCyList.add(overheadCy);
		}
		
		return new SraEstimatorResults(detectionData, graphData, idResults, rpuCyList, overheadCyList, 
				dispenser, mappedLinesAll, liveinsAll, liveoutsAll, maxFusPerLine);
	}
	
	
	/**
	 * Records the distance graph's mapped lines, but the cycle estimate uses the critical path
	 * length from MegablockToDistanceUtils.getCpl, which can differ.
	 */
	@Deprecated
	public static SraEstimationData getEstimationData(IdentificationResults idResults, MegablockDispenser dispenser, 
			DistGraphDispenser distGraphDispenser, BaseGraphLatencies graphLatencies, double coprocessorClockRatio) {
		
		List<Long> rpuCyList = new ArrayList<Long>();
		List<Long> overheadCyList = new ArrayList<Long>();
		
		List<Number> mappedLinesAll = new ArrayList<Number>();
		List<Number> liveinsAll = new ArrayList<Number>();
		List<Number> liveoutsAll = new ArrayList<Number>();
		
		List<Number> maxFusPerLine = new ArrayList<Number>();
		
		
		for(LoopSegment loopSegment : idResults.loopSegments) {
			// Obtain results from mapper
			
			String megablockName = loopSegment.megablockName;
			DistanceGraph distGraph = distGraphDispenser.getDistGraph(megablockName);
			
			maxFusPerLine.add(distGraph.getMaxFusPerLine());
			
			int mappedLines = distGraph.getNumMappedLines();
			mappedLinesAll.add(mappedLines);
			
			
			int cpl = MegablockToDistanceUtils.getCpl(distGraphDispenser.getDistGraph(megablockName), 
					dispenser.getBaseGraph(megablockName),
					graphLatencies);
			
			// A mismatch is only printed; the estimate below uses cpl regardless.
			if(mappedLines != cpl) {
				System.out.println("Diff between mapped and cpl:");
				System.out.println("MappedLines:" + mappedLines);
				System.out.println("Cpl:" + cpl);
			}
			
			
			// Directly without considering memory
			long rpuCy = (loopSegment.completedIterations + 1) * cpl;
			rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

			// Obtain number of liveins and liveouts
			int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			
			liveinsAll.add(numLiveins);
			liveoutsAll.add(numLiveouts);
			
			long commOverhead = numLiveins + numLiveouts;
			long partitionerOverhead = 8;
			long lastItInGpp = loopSegment.failedIterationCycles;
			long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;
			
			rpuCyList.add(rpuCy);
			overheadCyList.add(overheadCy);
		}
		
		return new SraEstimationData(rpuCyList, overheadCyList, mappedLinesAll, liveinsAll, liveoutsAll,
				maxFusPerLine);
	}
	
	
	/**
	 * Same cycle model as getEstimationData, extended with a Modifier that can override the line
	 * count or drop costs, plus executed-operation counts and the segment's own software cycles
	 * for comparison.
	 */
	public static ExecutionData getExecutionResults(IdentificationResults idResults, MegablockDispenser dispenser, 
			DistGraphDispenser distGraphDispenser, BaseGraphLatencies graphLatencies, double coprocessorClockRatio,
			Modifier modifier, GraphData graphData) {
		
		List<String> megablockNames = new ArrayList<String>();
		List<Integer> megablockIterations = new ArrayList<Integer>();
		
		List<Number> cplList = new ArrayList<Number>();
		
		List<Number> executedOpsList = new ArrayList<Number>();
		
		
		List<Long> rpuCyList = new ArrayList<Long>();
		List<Long> rpuSwEqCyList = new ArrayList<Long>();
		List<Long> overheadCyList = new ArrayList<Long>();
		
		List<Number> mappedLinesAll = new ArrayList<Number>();
		List<Number> liveinsAll = new ArrayList<Number>();
		List<Number> liveoutsAll = new ArrayList<Number>();
		
		List<Number> maxFusPerLine = new ArrayList<Number>();
		
		
		for(LoopSegment loopSegment : idResults.loopSegments) {
			// Obtain results from mapper
			
			String megablockName = loopSegment.megablockName;
			megablockNames.add(megablockName);
			megablockIterations.add(loopSegment.completedIterations);
			
			DistanceGraph distGraph = distGraphDispenser.getDistGraph(megablockName);
			
			maxFusPerLine.add(distGraph.getMaxFusPerLine());
			
			int mappedLines = distGraph.getNumMappedLines();
			mappedLinesAll.add(mappedLines);
			
			
			int cpl = MegablockToDistanceUtils.getCpl(distGraphDispenser.getDistGraph(megablockName), 
					dispenser.getBaseGraph(megablockName),
					graphLatencies);
			
			// Looked up for every segment whatever the modifier, so cplMegablocksMap must hold
			// each megablock name or unboxing fails.
			int idealCpl = graphData.cplMegablocksMap.get(megablockName);
			
			// idealCpl swaps in the graph's ideal value; the two zero-cycle modifiers force cpl,
			// and so rpuCy, to 0; any other modifier keeps the mapper's cpl.
			if(modifier == Modifier.idealCpl) {
				cpl = idealCpl;
			}
			
			if (modifier == Modifier.HwZeroCycles ||
				modifier == Modifier.HwAndCommZeroCycles) {
				cpl = 0;
			}
			
			// Records cpl after the modifier has been applied, i.e. the value used for rpuCy.
			cplList.add(cpl);
			
			
			// Add executed operations
			Integer megablockOps = dispenser.getMegablockOperations().get(megablockName);
			// Counts operations over completedIterations + 1 runs: 9 iterations of a 20-operation
			// megablock give 200.
			long executedOps = (loopSegment.completedIterations + 1) * megablockOps;
			executedOpsList.add(executedOps);
			
			// Directly without considering memory
			long rpuCy = (loopSegment.completedIterations + 1) * cpl;
			rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

			// Obtain number of liveins and liveouts
			int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName)).size();
			
			liveinsAll.add(numLiveins);
			liveoutsAll.add(numLiveouts);
			
			long commOverhead = numLiveins + numLiveouts;
			
			// Only this modifier drops communication; the fixed 8 and the failed iteration still
			// count, so overhead becomes 8 + failedIterationCycles.
			if (modifier == Modifier.HwAndCommZeroCycles) {
				commOverhead = 0;
			}
			
			
			long partitionerOverhead = 8;
			long lastItInGpp = loopSegment.failedIterationCycles;
			
			long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;
			
			rpuCyList.add(rpuCy);
			// The software-equivalent cost is taken as measured from the loop segment, not derived
			// from cpl.
			rpuSwEqCyList.add(loopSegment.completedIterationsCycles);
			overheadCyList.add(overheadCy);
		}
		
		
		return new ExecutionData(megablockNames, megablockIterations, cplList, executedOpsList, 
				rpuCyList, rpuSwEqCyList, overheadCyList, mappedLinesAll, liveinsAll, liveoutsAll, maxFusPerLine);
	}
	

	/**
	 * Runs the enabled transformations on every megablock graph in the dispenser, always in the
	 * order constant propagation, add-identity removal, mul-to-mux, with one instance of each
	 * transformer shared across all graphs. Each graph's transformation time is printed, and a
	 * graph failing validation only logs a warning and processing continues.
	 */
	public static void applyGraphTransformations(SraEstimatorData estimatorData, MegablockDispenser dispenser) {

		
		// OnePass matches the "single pass" label shown for ConstantPropagation in
		// SraEstimatorSetup.
		ConstantPropagator constantPropagator = new ConstantPropagator(ConstantPropagatorOption.OnePass);
        RemoveAddCarryIdentity removeAddZero = new RemoveAddCarryIdentity();
        
        MulToMux mulToMux = new MulToMux();
        
        GraphValidator validator = new GraphValidator();

		for (String megablockName : dispenser.getMegablockNames()) {
			
			BaseGraph baseGraph = dispenser.getBaseGraph(megablockName);
			
			// The timed span covers only the transformations, not the validation below.
			long beforeTransf = System.nanoTime();
			
			if(estimatorData.constantPropagation) {
				constantPropagator.transform(baseGraph);
			}
			
			if(estimatorData.removeAddIdentityOperations) {
				removeAddZero.transform(baseGraph);
			}
			
			if(estimatorData.transformMulToMux) {
				mulToMux.transform(baseGraph);
			}
			
			long afterTransf = System.nanoTime();

			long nano = afterTransf - beforeTransf;
			double millis = nano/1e6;
			
			System.out.println("Transformming '" + megablockName + "':\n" + millis + " millis.");
			
			
			// Perform graph validation
			boolean isValid = validator.validate(baseGraph);
			
			// An invalid graph stays in the dispenser and is still used by later estimation.
			if(!isValid) {
				SpecsLogs.msgWarn("Graph did not pass validation after transformations.");
			}
		}
		
	}
	
}
