package org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup;

import org.fenlatro.MicroBlaze.legacy.MbJumpDetector;

/**
 * The options of megablock detection: the largest pattern looked for, in basic blocks, and what cuts the trace
 * into basic blocks.
 */
public class MegaBlockDetectionData {

    public final int maxPatternSize;
    public final MbJumpDetector jumpDetector;

    public MegaBlockDetectionData(int maxPatternSize, MbJumpDetector jumpDetector) {
        this.maxPatternSize = maxPatternSize;
        this.jumpDetector = jumpDetector;
    }

    /**
     * One "name:value" line per option.
     */
    public String toInfoString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Max Pattern Size (basic blocks):").append(maxPatternSize).append("\n");
        builder.append("Jump Detector:").append(jumpDetector.getClass().getSimpleName());
        return builder.toString();
    }
}
