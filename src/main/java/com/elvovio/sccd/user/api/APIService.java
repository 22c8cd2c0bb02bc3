/*
 * Fetches an access token from AppConfig.tokenUrl with OkHttp and reports it to a ResultListener
 * on the main thread. getInstance hands out one shared object, and init must run before any
 * request because it creates the Handler that results and errors are posted through. The call runs
 * on OkHttp's worker thread; a network failure, a non-success status, a parse failure and a parsed
 * token each end in one listener post.
 */
package com.elvovio.sccd.user.api;

import android.content.Context;
import android.os.Handler;

import com.elvovio.sccd.user.config.AppConfig;
import com.elvovio.sccd.user.exception.ApiException;
import com.elvovio.sccd.user.listener.ResultListener;
import com.elvovio.sccd.user.model.AccessToken;
import com.elvovio.sccd.user.token.TokenParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class APIService {
    private static APIService instance;

    private OkHttpClient client = new OkHttpClient();
    private Handler handler;

    private APIService() {
    }

    public static APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public void init(Context context) {
        // 回调在主线程中执行
        handler = new Handler(context.getMainLooper());
    }

    /**
     * 通过ak、sk获取AccessToken
     */
    public void initAccessTokenWithAkSk(final ResultListener<AccessToken> listener, String ak, String sk) {
        // The key pair goes in as the client_id and client_secret query parameters of a
        // client_credentials grant.
        HttpUrl url = HttpUrl.parse(AppConfig.tokenUrl).newBuilder()
                .addQueryParameter("grant_type", "client_credentials")
                .addQueryParameter("client_id", ak)
                .addQueryParameter("client_secret", sk)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures carry code -1, so callers can tell them apart from HTTP status
                // codes.
                onError(listener, new ApiException(-1, "Network error", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that a failing reply's text can go
                // into the ApiException.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    onError(listener, new ApiException(response.code(), body));
                    return;
                }
                try {
                    final AccessToken token = new TokenParser().parse(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(token);
                        }
                    });
                } catch (ApiException e) {
                    onError(listener, e);
                }
            }
        });
    }

    /**
     * Posting to the main-thread handler keeps listener calls off OkHttp's thread, the same as the
     * success path.
     */
    private void onError(final ResultListener<AccessToken> listener, final ApiException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }
}
