// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.List;

import pt.up.fe.specs.util.SpecsMath;

/**
 * Ways of reducing a list of numbers to one average.
 */
public enum AverageType {

    ARITHMETIC_MEAN;

    public double calcAverage(List<Number> values) {
        return SpecsMath.arithmeticMean(values);
    }
}
