// Stand-in for the OCR SDK's result listener: a(result) on success, a(error) on failure.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.a.a_2;

public interface b_2<T> {

    void a(T result);

    void a(a_2 error);
}
