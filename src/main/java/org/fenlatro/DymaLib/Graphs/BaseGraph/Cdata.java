package org.fenlatro.DymaLib.Graphs.BaseGraph;

/**
 * The information of a connection between a source and a target node.
 */
public class Cdata {

    /**
     * Name of the register a liveout or feedback connection carries (null for other connections).
     */
    public String inputName;

    /**
     * Output port of the source node.
     */
    public int outputIndex;

    /**
     * Input port of the target node (-1 when the connection does not feed an input port).
     */
    public int inputIndex;

    public ConnectionType type;

    public Cdata(ConnectionType type, int outputIndex, int inputIndex, String inputName) {
        this.type = type;
        this.outputIndex = outputIndex;
        this.inputIndex = inputIndex;
        this.inputName = inputName;
    }

    /**
     * @param inputIndex
     *            input port of the target
     * @param outputIndex
     *            output port of the source
     */
    public static Cdata newDataConnection(int inputIndex, int outputIndex) {
        return new Cdata(ConnectionType.data, outputIndex, inputIndex, null);
    }

    /**
     * The same as newDataConnection, with the ports given from the source down to the target.
     * 
     * @param outputIndex
     *            output port of the source
     * @param inputIndex
     *            input port of the target
     */
    public static Cdata newDataConnectionTopDown(int outputIndex, int inputIndex) {
        return newDataConnection(inputIndex, outputIndex);
    }

    /**
     * @param outputIndex
     *            output port of the source (null means 0)
     * @param liveoutName
     *            the register the source gives when the exit is taken
     */
    public static Cdata newLiveoutConnection(Integer outputIndex, String liveoutName) {
        return new Cdata(ConnectionType.liveout, outputIndex == null ? 0 : outputIndex, -1, liveoutName);
    }

    /**
     * Connection from the output of a compare to the exit node it decides.
     */
    public static Cdata newControlConnection(int outputIndex) {
        return new Cdata(ConnectionType.control, outputIndex, -1, null);
    }

    /**
     * Connection from the node that gives a register at the end of an iteration to the live-in of that register.
     */
    public static Cdata newFeedbackConnection(int outputIndex, String registerName) {
        return new Cdata(ConnectionType.feedback, outputIndex, -1, registerName);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(type).append("(out ").append(outputIndex);
        if (inputIndex >= 0) {
            builder.append(", in ").append(inputIndex);
        }
        if (inputName != null) {
            builder.append(", ").append(inputName);
        }
        return builder.append(")").toString();
    }
}
