/*
 * Single-method callback taking an int, used for face registration status.
 */
package com.elvovio.sccd.user.callback;

public interface IntCallback {
    void onResult(int result);
}
