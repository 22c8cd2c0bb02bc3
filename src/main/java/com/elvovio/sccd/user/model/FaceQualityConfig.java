/*
 * Gson fills these fields by name from one entry of the config object, so the JSON keys must match
 * the field names exactly; a key that is absent leaves its field at 0.
 */
package com.elvovio.sccd.user.model;

/**
 * Quality thresholds of one liveness type, as read from assets/face_config.json.
 */
public class FaceQualityConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    /**
     * One occlusion limit per face region: each eye, the nose, the mouth, both contours and the
     * chin.
     */
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    /**
     * Head angles are ints, so a JSON value with a fraction such as 10.5 fails to parse, and
     * FaceConfigManager then keeps a null config.
     */
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getBrightnessMaxValue() {
        return brightnessMaxValue;
    }

    public float getOcclusionLeftEyeValue() {
        return occlusionLeftEyeValue;
    }

    public float getOcclusionRightEyeValue() {
        return occlusionRightEyeValue;
    }

    public float getOcclusionNoseValue() {
        return occlusionNoseValue;
    }

    public float getOcclusionMouthValue() {
        return occlusionMouthValue;
    }

    public float getOcclusionLeftContourValue() {
        return occlusionLeftContourValue;
    }

    public float getOcclusionRightContourValue() {
        return occlusionRightContourValue;
    }

    public float getOcclusionChinValue() {
        return occlusionChinValue;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }
}
