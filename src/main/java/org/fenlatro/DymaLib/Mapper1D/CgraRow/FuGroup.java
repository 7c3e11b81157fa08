package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;

/**
 * A group of functional units of a CgraRow: each line of the row has size units of this group, and
 * they execute the given operations.
 */
public class FuGroup {

    public final String name;
    public final int size;
    public final Set<GraphOp> operations;

    public FuGroup(String name, int size, Collection<GraphOp> operations) {
        this.name = name;
        this.size = size;
        this.operations = operations.isEmpty() ? Collections.emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(operations));
    }
}
