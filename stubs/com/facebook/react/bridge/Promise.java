// Stand-in for React Native: the JS promise a module method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String message);

    void reject(Throwable throwable);
}
