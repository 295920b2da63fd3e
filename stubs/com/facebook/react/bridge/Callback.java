// Stand-in for React Native: a JS callback handed to a module method; invoked once with its results.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
