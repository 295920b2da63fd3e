// Stand-in for React Native: makes the maps and arrays handed to JS. Both keep their entries in
// order and print as JSON.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Arguments {
    private Arguments() {
    }

    /**
     * React Native's own createMap returns a WritableNativeMap backed by native code, while this
     * stub returns a plain Java map that keeps insertion order; createArray likewise returns a
     * plain list.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    static final class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
        public void putString(String key, String value) { put(key, value); }
        public void putBoolean(String key, boolean value) { put(key, value); }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                for (java.util.Map.Entry<String, Object> e : entrySet()) {
                    json.put(e.getKey(), toJson(e.getValue()));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return json.toString();
        }
    }

    static final class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
        public void pushInt(int value) { add(value); }

        @Override
        public String toString() {
            JSONArray json = new JSONArray();
            for (Object value : this) {
                json.put(toJson(value));
            }
            return json.toString();
        }
    }

    private static Object toJson(Object value) {
        return value == null ? JSONObject.NULL : value;
    }
}
