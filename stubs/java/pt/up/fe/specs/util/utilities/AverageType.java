package pt.up.fe.specs.util.utilities;

import java.util.List;

public enum AverageType {

    ;

    public double calcAverage(List<Number> arg0) {
        return 0;
    }
}
