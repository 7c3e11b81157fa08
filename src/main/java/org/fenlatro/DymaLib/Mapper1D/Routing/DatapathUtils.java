/*
 * Groups datapaths into a multimap keyed by their cycle count and prints them from the largest
 * count to the smallest, drawing each datapath on its own as a register occupation chart.
 */
package org.fenlatro.DymaLib.Mapper1D.Routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.up.fe.specs.util.collections.MultiMap;

public class DatapathUtils {

    public static MultiMap<Integer, DatapathV2> groupByCycles(List<DatapathV2> datapaths) {
        MultiMap<Integer, DatapathV2> cyclesGrouped = new MultiMap<>();

        for (DatapathV2 datapath : datapaths) {
            cyclesGrouped.put(datapath.cycles, datapath);
        }

        return cyclesGrouped;
    }

    public static void showDatapaths(List<DatapathV2> datapaths) {
        MultiMap<Integer, DatapathV2> groupedByCycles = DatapathUtils.groupByCycles(datapaths);
        // Print datapaths by descending order
        List<Integer> sortedSizes = new ArrayList<>(groupedByCycles.getMap().keySet());
        // Sorted ascending, so walking the list from its end visits cycle counts in descending
        // order.
        Collections.sort(sortedSizes);
        System.out.println("Map:" + groupedByCycles.getMap());
        // TODO: Ver a ordem
        for (int i = sortedSizes.size() - 1; i >= 0; i--) {
            Integer size = sortedSizes.get(i);
            if (groupedByCycles.getMap().containsKey(size)) {
                System.out.println("Datapaths of size '" + size + "':");
                for (DatapathV2 datapath : groupedByCycles.getMap().get(size)) {
                    if (datapath == null) {
                        continue;
                    }

                    // A fresh, empty register per datapath means checkAndAdd always succeeds. For
                    // example, startLevel 2 with 3 cycles marks cycles 2 to 4, printing blank rows
                    // 0 and 1 followed by '-', '|', '-'.
                    StoreRegister storeRegister = new StoreRegister();
                    storeRegister.checkAndAdd(datapath);
                    System.out.println("-----------------");
                    System.out.println(storeRegister);
                }
            }
        }
    }

}
