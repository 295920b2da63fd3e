// Stand-in for React Native: an array handed to JS.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(WritableMap value);
}
