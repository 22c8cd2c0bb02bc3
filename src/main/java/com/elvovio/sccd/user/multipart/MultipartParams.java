/*
 * Accumulates string form fields and file attachments for a multipart request and exposes them
 * through MultipartSource. Each named setter stores under one fixed key through putParam, which
 * ignores null values.
 */
package com.elvovio.sccd.user.multipart;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MultipartParams implements MultipartSource {


    private String tag;

    private Map<String, String> params = new HashMap<>();

    private Map<String, File> files = new HashMap<>();


    @Override
    public Map<String, File> getFiles() {
        // Returns the live map, so entries a caller adds or removes change this object.
        return files;
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void putParam(String key, String val) {
        // A null value is skipped, so an earlier value for the same key survives; a non-null
        // repeat overwrites it.
        if (val != null) {
            params.put(key, val);
        }
    }


    /**
     * 图片体
     */
    public void setImage(String image) {
        putParam("image", image);
    }


    /**
     * 图片类型
     */
    public void setImageType(String imageType) {
        putParam("image_type", imageType);
    }

    /**
     * 图片质量控制
     */
    public void setQualityControl(String qualityControl) {
        putParam("quality_control", qualityControl);
    }

    /**
     * 活体检测控制
     */
    public void setLivenessControl(String livenessControl) {
        putParam("liveness_control", livenessControl);

    }

}
