package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.Pair;

public final class PairMaps {
    private PairMaps() {
    }

    /** A map of the pairs' firsts to their seconds, in the order given. */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
