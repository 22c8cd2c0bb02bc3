/*
 * Contract for turning a raw response string into a typed value, failing with ApiException.
 */
package com.elvovio.sccd.user.token;

import com.elvovio.sccd.user.exception.ApiException;

public interface Parser<T> {
    T parse(String str) throws ApiException;
}
