package org.fenlatro.DymaLib.Mapper1D.CgraRow;

public class FuGroup {

    public String name;
}
