package org.fenlatro.DymaLib.Graphs.Utils.MemoryModel;

public enum MemoryModel {

    ;
}
