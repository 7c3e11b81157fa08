package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The operations of a graph. Each has a name (used, for instance, as the key of latency tables) and the types of its
 * outputs, indexed by output port. The comment of each group says what its input ports hold.
 */
public enum GraphOp {

    // port 0 + port 1 + carry-in (port 2); outputs the result and the carry-out
    add(DataType.integer, DataType.bit),
    // port 1 - port 0 (as rsub), with carry-in (port 2); outputs the result and the carry-out
    sub(DataType.integer, DataType.bit),

    // port 0 op port 1 (andn: port 0 and not port 1)
    and(DataType.integer),
    or(DataType.integer),
    xor(DataType.integer),
    andn(DataType.integer),

    // port 0 shifted right by one bit (src shifts in the carry of port 1); outputs the result and the bit shifted out
    sra(DataType.integer, DataType.bit),
    srl(DataType.integer, DataType.bit),
    src(DataType.integer, DataType.bit),

    // port 0 shifted by the amount of port 1: left logical, right logical, right arithmetic
    bsll(DataType.integer),
    bsrl(DataType.integer),
    bsra(DataType.integer),

    // port 1 - port 0, with its most significant bit set to the signed (cmp) or unsigned (cmpu) port 1 < port 0
    cmp(DataType.integer),
    cmpu(DataType.integer),

    // pattern compares of port 0 and port 1
    pcmpbf(DataType.integer),
    pcmpeq(DataType.integer),
    pcmpne(DataType.integer),

    // port 0 * port 1: the low word, or the high word for signed, unsigned and signed-by-unsigned inputs
    mul(DataType.integer),
    mulh(DataType.integer),
    mulhu(DataType.integer),
    mulhsu(DataType.integer),

    // port 1 / port 0, signed and unsigned
    idiv(DataType.integer),
    idivu(DataType.integer),

    // sign extension of the low byte or halfword of port 0
    sext8(DataType.integer),
    sext16(DataType.integer),

    // address (port 0), byte count (port 1); outputs the value read
    load(DataType.integer),
    // address (port 0), value (port 1), byte count (port 2); no output
    store(),

    // floating-point arithmetic: port 0 op port 1 (frsub: port 1 - port 0)
    fadd(DataType.float32),
    frsub(DataType.float32),
    fmul(DataType.float32),
    fdiv(DataType.float32),
    // floating-point compares of port 0 and port 1, giving 1 or 0
    fcmpeq(DataType.integer),
    fcmpge(DataType.integer),
    fcmpgt(DataType.integer),
    fcmple(DataType.integer),
    fcmplt(DataType.integer),
    fcmpne(DataType.integer),
    fcmpun(DataType.integer),
    // integer to float, float to integer, square root of port 0
    flt(DataType.float32),
    fint(DataType.integer),
    fsqrt(DataType.float32),

    // port 0 compared against zero (signed): the outcome of a conditional branch
    equal(DataType.bit),
    notEqual(DataType.bit),
    less(DataType.bit),
    lessEqual(DataType.bit),
    greater(DataType.bit),
    greaterEqual(DataType.bit),

    // port 1 when port 0 is zero, port 2 otherwise
    mux(DataType.integer),
    // port 0 unchanged (a wire)
    pass(DataType.integer);

    private final List<DataType> outputTypes;

    private GraphOp(DataType... outputTypes) {
        this.outputTypes = Collections.unmodifiableList(Arrays.asList(outputTypes));
    }

    public String getName() {
        return name();
    }

    public List<DataType> getOutputTypes() {
        return outputTypes;
    }
}
