package org.fenlatro.MicroBlaze.legacy;

import pt.up.fe.specs.util.asm.processor.RegisterId;

public enum MbRegister implements RegisterId {

    R0, RBTR, REAR, REDR, RESR, RFSR, RMSR, RPC, RPID, RPVR0, RSHR, RSLR, RTLBHI, RTLBLO, RTLBX, RZPR;

    public static MbRegister getRegFromAddr(int arg0) {
        return null;
    }

    public String getName() {
        return null;
    }
}
