package org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ordering edges between the nodes of a graph that no data connection gives (e.g. a store that must
 * stay after a load of the same memory): the node afterId must run after the result of the node
 * beforeId is done. Nodes are named by their ids.
 */
public class GraphDependencies {

    private final List<Dependency> dependencies = new ArrayList<>();

    public void addDependency(String beforeId, String afterId) {
        dependencies.add(new Dependency(beforeId, afterId));
    }

    /**
     * The edges in the order they were added.
     */
    public List<Dependency> getDependencies() {
        return Collections.unmodifiableList(dependencies);
    }

    public static class Dependency {
        public final String beforeId;
        public final String afterId;

        public Dependency(String beforeId, String afterId) {
            this.beforeId = beforeId;
            this.afterId = afterId;
        }

        @Override
        public String toString() {
            return beforeId + "->" + afterId;
        }
    }
}
