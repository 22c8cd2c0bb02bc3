// Stand-in for the face SDK's entry point: holds the settings; its licence check refuses every start.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {

    private static FaceSDKManager instance;
    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public void initialize(Context context, String licenseId, String licenseFile, IInitCallback callback) {
        // Fails every time, unlike the SDK, which checks the licence and can succeed.
        callback.initFailure(-1, "授权验证失败，License无效 (licence check failed)");
    }
}
