package org.fenlatro.DymaLib.MegablockRuntime;

public class RuntimeMegablock {

}
