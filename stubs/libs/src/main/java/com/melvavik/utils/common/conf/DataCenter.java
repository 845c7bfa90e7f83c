// Stand-in for the maker's utility library: a process-wide key/value holder.
package com.melvavik.utils.common.conf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCenter {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private DataCenter() {
    }

    private static class LazyHolder {
        private static final DataCenter INSTANCE = new DataCenter();
    }

    public static DataCenter getInstance() {
        return LazyHolder.INSTANCE;
    }

    /** Stores the value under the key, replacing an earlier one. */
    public void put(String key, Object value) {
        values.put(key, value);
    }

    /** The value stored under the key, or null. */
    public Object get(String key) {
        return values.get(key);
    }
}
