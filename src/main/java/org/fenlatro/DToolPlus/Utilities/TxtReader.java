/*
 * Streams a text trace as MicroBlaze instructions, splitting each line into an address and the
 * instruction text that follows it. Lines are read in order until end of file or the first blank
 * line. While caching is on, instructions are kept per address string, so a repeated address
 * returns the first object built for it. Each returned instruction counts as one cycle, and no
 * register state is kept.
 */
package org.fenlatro.DToolPlus.Utilities;

import java.io.File;
import java.util.Map;

import org.fenlatro.MicroBlaze.legacy.MbInstruction;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.asm.processor.RegisterTable;
import pt.up.fe.specs.util.utilities.LineStream;

public class TxtReader implements TraceInstructionStream {

    private static final boolean ENABLE_CACHING = true;

    private final LineStream lineReader;
    private final Map<String, MbInstruction> cache;
    private long currentInsts;

    public TxtReader(File traceFile) {
        this.lineReader = LineStream.newInstance(traceFile);
        this.currentInsts = 0L;
        this.cache = SpecsFactory.newHashMap();
    }

    @Override
    public TraceInstruction32 nextTraceInstruction() {

        String instString = lineReader.nextLine();
        if (instString == null) {
            return null;
        }

        // An empty line ends the trace
        if (instString.trim().isEmpty()) {
            return null;
        }

        // Trace: "12: 0x100 addk r3, r4, r5 (x)" loses everything up to the first colon and from
        // the first parenthesis on, leaving "0x100 addk r3, r4, r5". The address is "0x100" and
        // the rest is the instruction text.
        currentInsts++;
        int colonIndex = instString.indexOf(':');
        if (colonIndex != -1) {
            instString = instString.substring(colonIndex + 1);
        }

        int parIndex = instString.indexOf('(');
        if (parIndex != -1) {
            instString = instString.substring(0, parIndex);
        }
        instString = instString.trim();

        int spaceIndex = instString.indexOf(' ');
        // A line with no space after trimming gives index -1, and substring throws. The cache is
        // keyed by the raw text, so 0x100 and 0x0100 are separate entries.
        String addrString = instString.substring(0, spaceIndex);

        if (ENABLE_CACHING) {
            // Check cache
            MbInstruction cachedInst = cache.get(addrString);
            if (cachedInst != null) {
                return cachedInst;
            }
        }

        String mbInstString = instString.substring(spaceIndex + 1);
        // The cache lookup comes first, so a later line at a cached address never has its
        // instruction text read.
        int addr = Long.decode(addrString).intValue();

        MbInstruction cachedInst = MbInstruction.create(addr, mbInstString, 1);
        if (ENABLE_CACHING) {
            cache.put(addrString, cachedInst);
        }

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
