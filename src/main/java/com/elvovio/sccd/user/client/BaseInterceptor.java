/*
 * OkHttp interceptor that adds a fixed set of headers, supplied once at construction, to every
 * outgoing request before passing it down the chain.
 */
package com.elvovio.sccd.user.client;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {

    private Map<String,String> headers;

    public BaseInterceptor(Map<String,String> headers) {
        this.headers=headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (null != headers && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // header() replaces any existing value under the same name, so these entries
                // override headers the request already had.
                builder.header(headerKey, headers.get(headerKey)).build();
            }
        }
        return chain.proceed(builder.build());
    }
}
