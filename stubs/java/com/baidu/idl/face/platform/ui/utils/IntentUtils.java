// Stand-in for the face SDK's hand-over holder: keeps the last captured face image (Base64) between screens.
package com.baidu.idl.face.platform.ui.utils;

public class IntentUtils {

    private static IntentUtils instance;
    private String bitmap;

    public static synchronized IntentUtils getInstance() {
        if (instance == null) {
            instance = new IntentUtils();
        }
        return instance;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }
}
