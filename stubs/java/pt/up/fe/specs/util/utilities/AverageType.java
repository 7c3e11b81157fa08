// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.List;

import pt.up.fe.specs.util.SpecsMath;

/**
 * Ways of reducing a list of numbers to one average.
 */
public enum AverageType {

    ARITHMETIC_MEAN,
    ARITHMETIC_MEAN_WITHOUT_ZEROS;

    public double calcAverage(List<Number> values) {
        switch (this) {
        case ARITHMETIC_MEAN_WITHOUT_ZEROS:
            return SpecsMath.arithmeticMeanWithoutZeros(values);
        default:
            return SpecsMath.arithmeticMean(values);
        }
    }
}
