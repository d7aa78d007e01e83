package com.mitetro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps several values under one key, in the order they were put.
 */
public class MultiValueMap<K,V> {

    private Map<K,List<V>> map = new HashMap<K,List<V>>();

    /**
     * Adds <code>value</code> under <code>key</code>, after the values already there.
     */
    public void put(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * Returns the values of <code>key</code>; an empty collection for an unknown key.
     */
    public Collection<V> getValues(K key) {
        List<V> values = map.get(key);
        if (values == null)
            return Collections.emptyList();
        return values;
    }
}
