/*
 * Wraps a HashMap of string parameters with typed getters that parse the stored text on every
 * read. getBoolean and getInt return null for a missing key or a null value, and getMap returns
 * the backing map itself, so changes made through it are seen by the getters.
 */
package com.rennotix.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParamMap {
    private Map<String, String> params = new HashMap<String, String>();

    public ParamMap() {
    }

    /**
     * Copies each entry of the given map through put; a null map gives an empty instance.
     */
    public ParamMap(Map<String, String> params) {
        this();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                put(key, params.get(key));
            }
        }
    }

    public boolean hasKey(String key) {
        return params.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String v= getString(key);
        // Only "true" in any letter case parses to true; "yes" or "1" give false.
        return v == null ? null : Boolean.parseBoolean(v);
    }

    public Map<String, String> getMap() {
        return params;
    }

    /**
     * Null when the key is absent or holds null; non-numeric text throws NumberFormatException.
     */
    public Integer getInt(String key) {
        String v= getString(key);
        return v == null ? null : Integer.parseInt(v);
    }

    public String getString(String key) {
        String value = null;
        // Gives null both for an absent key and for a key stored with a null value.
        if (params.containsKey(key)) {
            value = params.get(key);
        }
        return value;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // One key=value line per entry, in HashMap iteration order, which is unspecified; a null
        // value prints as "null".
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("\n");
        }
        return builder.toString();
    }
}
