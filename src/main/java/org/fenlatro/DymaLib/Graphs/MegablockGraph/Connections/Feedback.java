package org.fenlatro.DymaLib.Graphs.MegablockGraph.Connections;

import java.util.List;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;

public class Feedback {

    public static void addFeedbackConnections(List<BaseNode> arg0) {
        
    }
}
