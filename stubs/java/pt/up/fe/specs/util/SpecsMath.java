// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.util.List;

public class SpecsMath {

    /**
     * Sum divided by count; 0 for an empty list.
     */
    public static double arithmeticMean(List<Number> values) {
        if (values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Number value : values) {
            sum += value.doubleValue();
        }
        return sum / values.size();
    }

    /**
     * Mean of the values that are not zero; 0 when there are none.
     */
    public static double arithmeticMeanWithoutZeros(List<Number> values) {
        double sum = 0;
        int count = 0;
        for (Number value : values) {
            double d = value.doubleValue();
            if (d != 0) {
                sum += d;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }
}
