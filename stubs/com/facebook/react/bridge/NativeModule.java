// Stand-in for React Native: a native module that the bridge exposes to JS under its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
