/*
 * Generic single-result callback, used for home, start ad and face login results.
 */
package com.elvovio.sccd.user.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
