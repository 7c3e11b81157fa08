package org.fenlatro.DymaLib.Graphs.Utils;

public class BaseGraphLatencies {

}
