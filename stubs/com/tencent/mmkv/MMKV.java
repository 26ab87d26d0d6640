// Stand-in for Tencent's MMKV, whose native library can't load on the JVM: a small in-memory
// key-value store, one per id, with the members this project calls.
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {

    private static final Map<String, MMKV> instances = new HashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV mmkv = instances.get(mmapID);
        if (mmkv == null) {
            mmkv = new MMKV();
            instances.put(mmapID, mmkv);
        }
        return mmkv;
    }

    public boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }
}
