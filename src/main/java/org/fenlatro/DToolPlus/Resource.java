package org.fenlatro.DToolPlus;

/**
 * Names of the classpath resources of DTool+.
 */
public class Resource {

    /**
     * System configuration template of the area-optimized MicroBlaze, with the tags MbConfigFile
     * replaces.
     */
    public static final String SYSTEM_CONFIG_AREA_OPTIMIZED = "Configuration Files/systemconfig-area-optimized.xml";

    private Resource() {
    }
}
