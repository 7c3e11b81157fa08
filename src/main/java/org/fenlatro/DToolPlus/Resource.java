package org.fenlatro.DToolPlus;

public enum Resource {

    ;

    public static String SYSTEM_CONFIG_AREA_OPTIMIZED;
}
