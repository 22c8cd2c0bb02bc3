/*
 * Callback pair; APIService delivers either onResult or onError on the main thread.
 */
package com.elvovio.sccd.user.listener;

import com.elvovio.sccd.user.exception.ApiException;

public interface ResultListener<T> {
    void onResult(T result);

    void onError(ApiException error);
}
