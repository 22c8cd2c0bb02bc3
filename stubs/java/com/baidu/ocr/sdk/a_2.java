// Stand-in for the OCR SDK's entry point: its token call is a licence check that refuses every request.
package com.baidu.ocr.sdk;

import android.content.Context;

public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(b_2<com.baidu.ocr.sdk.b.a_2> listener, Context context) {
        listener.a(new com.baidu.ocr.sdk.a.a_2("OCR授权验证失败，License无效 (licence check failed)"));
    }

    public String a() {
        return null;
    }
}
