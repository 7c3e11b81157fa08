package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;

public class ImmValue {

    public ImmValue() {
    }

    public void updateImm(MbInstructionExt arg0, int arg1) {
        
    }
}
