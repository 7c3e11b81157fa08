package pt.up.fe.specs.util.collections;

import java.util.Map;

public class AccumulatorMapL<T> {

    public AccumulatorMapL() {
    }

    public void add(T arg0) {
        
    }

    public void add(T arg0, long arg1) {
        
    }

    public Map<T, Long> getAccMap() {
        return null;
    }

    public long getCount(T arg0) {
        return 0;
    }
}
