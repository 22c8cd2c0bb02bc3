// Stand-in for the OCR SDK's access token; the licence check never issues one.
package com.baidu.ocr.sdk.b;

public class a_2 {
}
