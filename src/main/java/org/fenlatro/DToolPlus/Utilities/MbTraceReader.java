/*
 * Streams a trace file of "address: instruction word" lines as MicroBlaze instructions, one per
 * nextTraceInstruction call, until the file runs out and null is returned. Instructions are cached
 * by numeric address, so a repeated address returns the object built the first time without
 * parsing the rest of its line. Every line read counts as one instruction and as one cycle, and no
 * register state is kept.
 */
package org.fenlatro.DToolPlus.Utilities;

import Processors.FW_3SP.InstSetArq;

import java.io.File;
import java.util.Map;

import org.fenlatro.MicroBlaze.legacy.MbInstruction;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.asm.processor.RegisterTable;
import pt.up.fe.specs.util.utilities.LineStream;

public class MbTraceReader implements TraceInstructionStream {

    private final LineStream lineReader;
    private final Map<Integer, MbInstruction> cache;
    private long currentInsts;

    public MbTraceReader(File traceFile) {
        this.lineReader = LineStream.newInstance(traceFile);
        this.currentInsts = 0L;
        this.cache = SpecsFactory.newHashMap();
    }

    @Override
    public TraceInstruction32 nextTraceInstruction() {

        String addrInst = lineReader.nextLine();
        if (addrInst == null) {
            return null;
        }

        // The count is raised before parsing, so in the error message below it is the 1-based
        // number of the failing line. A line with no colon gives index -1, and substring throws.
        currentInsts++;
        int colonIndex = addrInst.indexOf(":");
        String addrString = addrInst.substring(0, colonIndex).trim();
        // Long.decode accepts 0x, # and leading-zero octal forms and values up to 32 unsigned
        // bits: 0xFFFFFFFF decodes to 4294967295, and intValue turns that into -1.
        int addr = Long.decode(addrString).intValue();

        MbInstruction cachedInst = cache.get(addr);
        if (cachedInst != null) {
            return cachedInst;
        }

        int instInt = 0;
        try {
            String instString = addrInst.substring(colonIndex + 1).trim();

            instInt = Long.decode(instString).intValue();
        } catch (Exception e) {
            throw new RuntimeException("Problems while decoding line '" + currentInsts + "'", e);
        }

        String mbInstString = InstSetArq.toStringStatic(instInt);

        cachedInst = MbInstruction.create(addr, mbInstString, 1, instInt);

        cache.put(addr, cachedInst);

        return cachedInst;
    }

    @Override
    public long getNumInstructions() {
        return currentInsts;
    }

    @Override
    public RegisterTable getRegisters() {
        return null;
    }

    @Override
    public long getCycles() {
        return currentInsts;
    }

    @Override
    public void close() {
        lineReader.close();
    }

}
