package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;

/**
 * One line of a 1D coarse-grained array, described by named groups of functional units. Each group
 * executes its own operations; the complement group executes every operation that no other group
 * names.
 */
public class CgraRow {

    public final FuGroup complementGroup;

    private final List<FuGroup> fuGroups;
    private final Map<String, FuGroup> groupsByName;

    /**
     * When an operation is named by several groups, the first one in the list executes it.
     */
    public CgraRow(List<FuGroup> fuGroups, FuGroup complementGroup) {
        this.fuGroups = new ArrayList<>(fuGroups);
        this.complementGroup = complementGroup;

        this.groupsByName = new LinkedHashMap<>();
        for (FuGroup fuGroup : fuGroups) {
            groupsByName.put(fuGroup.name, fuGroup);
        }
        groupsByName.put(complementGroup.name, complementGroup);
    }

    /**
     * @return the name of the group that executes the operation (the complement group's name when
     *         no group names it)
     */
    public String getFuGroup(GraphOp op) {
        for (FuGroup fuGroup : fuGroups) {
            if (fuGroup.operations.contains(op)) {
                return fuGroup.name;
            }
        }

        return complementGroup.name;
    }

    /**
     * @return how many units of the named group each line has
     */
    public int getFuGroupSize(String groupName) {
        return groupsByName.get(groupName).size;
    }
}
