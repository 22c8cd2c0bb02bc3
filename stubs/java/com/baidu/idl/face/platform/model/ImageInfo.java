// Stand-in for the face SDK's captured image: a Base64-encoded picture.
package com.baidu.idl.face.platform.model;

public class ImageInfo {

    private String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}
