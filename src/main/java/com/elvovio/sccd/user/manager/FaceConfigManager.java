package com.elvovio.sccd.user.manager;

import android.content.Context;

import com.elvovio.sccd.user.model.FaceQualityConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the face quality thresholds for a liveness type from assets/face_config.json, an object
 * keyed by the type number.
 */
public class FaceConfigManager {
    private static final String CONFIG_FILE = "face_config.json";
    private static FaceConfigManager instance;
    private FaceQualityConfig qualityConfig;

    public static synchronized FaceConfigManager getInstance() {
        if (instance == null) {
            instance = new FaceConfigManager();
        }
        return instance;
    }

    /**
     * Loads the thresholds of the given type. When the file cannot be read or has no such type,
     * getQualityConfig() gives null.
     */
    public void load(Context context, int type) {
        qualityConfig = null;
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8");
            try {
                Gson gson = new Gson();
                JsonObject all = gson.fromJson(reader, JsonObject.class);
                qualityConfig = gson.fromJson(all.get(String.valueOf(type)), FaceQualityConfig.class);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FaceQualityConfig getQualityConfig() {
        return qualityConfig;
    }
}
