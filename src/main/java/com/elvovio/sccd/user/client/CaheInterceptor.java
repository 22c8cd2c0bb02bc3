/*
 * Interceptor that adds an Authorization header built from the stored token and fails at once when
 * no network is available. It checks small JSON responses for an application-level status, then
 * marks the response cacheable for 60 seconds. Failures surface as RuntimeExceptions whose
 * messages become the text shown to the user.
 */
package com.elvovio.sccd.user.client;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elvovio.sccd.user.utils.NetworkUtils;
import com.elvovio.sccd.user.utils.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CaheInterceptor implements Interceptor {

    private Context context;

    CaheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The value is the literal Basic followed directly by the token saved under key token in
        // the user preferences.
        String authorization = "Basic" + SpUtils.getInstance("user").getString("token");
        Request build = request.newBuilder().method(request.method(), request.body()).header("Authorization",authorization).build();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            //网络不可用
            throw new RuntimeException("当前网络状态较差，请检查网络！");
        }
        Response originalResponse = chain.proceed(build);


        //第一步先看长度
        byte[] bytes = originalResponse.body().bytes();

        //只获取长度小于10kb的
        if( bytes.length < 10240){
            //转换String
            String source = new String(bytes);
            try{
                JSONObject jsonObject = new JSONObject(source);
                //状态不正确
                if( jsonObject.optInt("status") != 200 ){
                    //认为是请求不正常
                    String msg = jsonObject.optString("msg");
                    throw new RuntimeException(msg);
                }

            }catch (JSONException e){

                throw new RuntimeException("网络异常，请重试！");
            }

        }

        int maxAge = 60; // read from cache for 60 s
        return originalResponse.newBuilder().removeHeader("Pragma").body(ResponseBody.create(null,
                bytes))
                .removeHeader("Cache-Control")
                .header("Cache-Control", "public, max-age=" + maxAge)
                .build();
    }
}
