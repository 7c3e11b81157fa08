package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaUtils;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.collections.MultiMap;

public class SaiUtils {

	/**
	 * Maps each start PC to exactly one megablock name. When there is no coverage the map is
	 * empty, so no megablock is ever tracked.
	 */
	public static Map<Integer, String> buildStartAddressTable(MegablockDispenser megablockDispenser) {

		Map<Integer, String> addressTable = new HashMap<>();
		
		MegablockCounterWithCoverageV2 mbCoverage = megablockDispenser.getMegablockCoverage();
		
		if(mbCoverage == null) {
			//TODO: If start pc is needed, get a better way to select the correct megablock to run
			return addressTable;
		}
		
		// Map to store the startPc conflicts
		MultiMap<Integer, String> conflictingAddresses = new MultiMap<>();
		
		Map<Integer, Long> megablockCycles = mbCoverage.getIndividualMegablockCyclesById();
			
		for(String megablockName : megablockDispenser.getMegablockNames()) {
				
			// Get the current mb startPc
			int startPc = megablockDispenser.getAsm(megablockName).getStartPc();
				
			String previousMegablockName = addressTable.get(startPc);
				
			// No start pc conflict with the current mb
			if(previousMegablockName == null) {
				addressTable.put(startPc, megablockName);
				continue;
			}
				
			// If we reach this point, there's another mb with the same start address	
			// Step 1: get all mbs that conflict (just first time)
			if(!conflictingAddresses.getMap().containsKey(startPc)) {
				// The earlier name is added only on the first conflict, so each name is listed
				// once per address.
				conflictingAddresses.put(startPc, previousMegablockName);
			}
				
			conflictingAddresses.put(startPc, megablockName);
				
			// Step 2: Get the most executed mb
			int megablockId = MicroBlazeDymaUtils.getMegablockId(megablockName);
			int previousMegablockId = MicroBlazeDymaUtils.getMegablockId(previousMegablockName);
				
			Long currentIdCycles = megablockCycles.get(megablockId);
			Long previousIdCycles = megablockCycles.get(previousMegablockId);
				
			// The strict comparison means a tie goes to the later name: A and B both at 500 cycles
			// keeps B.
			if(previousIdCycles > currentIdCycles) {
				megablockName = previousMegablockName;
			}
			
			addressTable.put(startPc, megablockName);
			
		}
		
		if(!conflictingAddresses.getMap().isEmpty()) {
			
			SpecsLogs.msgInfo("Start address conflicts:");
			
			for(Integer startPc : conflictingAddresses.getMap().keySet()) {
				
				String chosen = addressTable.get(startPc);
				
				List<String> conflicts = conflictingAddresses.getMap().get(startPc);
				// The count includes the chosen megablock.
				int numConflicts = conflicts.size();
				
				Set<String> discarded = new HashSet<>();
				for(String conflict : conflicts) {
					
					if(conflict.equals(chosen)) {
						continue;
					}
					
					discarded.add(conflict);
				}
				
				SpecsLogs.msgInfo("startPc -> " + numConflicts + " conflicts, chose '" + chosen + "'. Discarded:" + discarded);
				
			}
						
			return addressTable;
		}
		
		return addressTable;
	}
	
}
