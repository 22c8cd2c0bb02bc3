// Stand-in for the face SDK's detection settings: holds the values the app sets.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    /**
     * Every value stays zero or false until set, there are no getters and nothing reads these,
     * whereas the SDK's detector applies these thresholds.
     */
    private float blurnessValue, brightnessValue, brightnessMaxValue;
    private float occlusionLeftEyeValue, occlusionRightEyeValue, occlusionNoseValue, occlusionMouthValue;
    private float occlusionLeftContourValue, occlusionRightContourValue, occlusionChinValue;
    private int headPitchValue, headYawValue, headRollValue;
    private int minFaceSize, cacheImageNum, cropHeight, cropWidth, secType;
    private float notFaceValue, eyeClosedValue, scale, enlargeRatio, faceFarRatio, faceClosedRatio;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom, sound;
    private long timeDetectModule;

    public void setBlurnessValue(float value) { blurnessValue = value; }

    public void setBrightnessValue(float value) { brightnessValue = value; }

    public void setBrightnessMaxValue(float value) { brightnessMaxValue = value; }

    public void setOcclusionLeftEyeValue(float value) { occlusionLeftEyeValue = value; }

    public void setOcclusionRightEyeValue(float value) { occlusionRightEyeValue = value; }

    public void setOcclusionNoseValue(float value) { occlusionNoseValue = value; }

    public void setOcclusionMouthValue(float value) { occlusionMouthValue = value; }

    public void setOcclusionLeftContourValue(float value) { occlusionLeftContourValue = value; }

    public void setOcclusionRightContourValue(float value) { occlusionRightContourValue = value; }

    public void setOcclusionChinValue(float value) { occlusionChinValue = value; }

    public void setHeadPitchValue(int value) { headPitchValue = value; }

    public void setHeadYawValue(int value) { headYawValue = value; }

    public void setHeadRollValue(int value) { headRollValue = value; }

    public void setMinFaceSize(int value) { minFaceSize = value; }

    public void setNotFaceValue(float value) { notFaceValue = value; }

    public void setEyeClosedValue(float value) { eyeClosedValue = value; }

    public void setCacheImageNum(int value) { cacheImageNum = value; }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }

    public void setLivenessRandom(boolean value) { livenessRandom = value; }

    public void setSound(boolean value) { sound = value; }

    public void setScale(float value) { scale = value; }

    public void setCropHeight(int value) { cropHeight = value; }

    public void setCropWidth(int value) { cropWidth = value; }

    public void setEnlargeRatio(float value) { enlargeRatio = value; }

    public void setSecType(int value) { secType = value; }

    public void setTimeDetectModule(long value) { timeDetectModule = value; }

    public void setFaceFarRatio(float value) { faceFarRatio = value; }

    public void setFaceClosedRatio(float value) { faceClosedRatio = value; }
}
