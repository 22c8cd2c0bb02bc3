// Stand-in for the OCR SDK's error: carries the message shown to the user.
package com.baidu.ocr.sdk.a;

public class a_2 extends Exception {

    public a_2(String message) {
        super(message);
    }
}
