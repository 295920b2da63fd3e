// Stand-in for React Native: an array handed to JS.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushInt(int value);
}
