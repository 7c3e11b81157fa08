/*
 * Writes a MegablockCounterWithCoverageV2 as XML directly from its fields and reads it back, with
 * one XStream set up in the constructor.
 */
package org.fenlatro.DymaLib.XStream;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

import com.thoughtworks.xstream.XStream;

/**
 * Writes a MegablockCounterWithCoverageV2 as XML (the "-mbcoverage.xml" files) and reads it back.
 */
public class MegablockCounterWithCoverageXml {

    private final XStream xstream;

    public MegablockCounterWithCoverageXml() {
        xstream = new XStream();
        // Only the counter class is added to the types XStream may create when reading.
        xstream.allowTypes(new Class[] { MegablockCounterWithCoverageV2.class });
        xstream.alias("megablockCoverage", MegablockCounterWithCoverageV2.class);
    }

    public String toXml(MegablockCounterWithCoverageV2 counter) {
        return xstream.toXML(counter);
    }

    public MegablockCounterWithCoverageV2 fromXml(String xml) {
        // The counter comes back with the field values it was written with.
        return (MegablockCounterWithCoverageV2) xstream.fromXML(xml);
    }
}
