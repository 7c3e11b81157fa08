package pt.up.fe.specs.util;

import java.util.List;

public class SpecsMath {

    public static double arithmeticMean(List<Number> arg0) {
        return 0;
    }

    public static double arithmeticMeanWithoutZeros(List<Number> arg0) {
        return 0;
    }
}
