/*
 * Mutable static license id, license file name and key pair for the face SDK.
 */
package com.elvovio.sccd.user.config;

/**
 * 人脸SDK的授权参数（占位值）
 */
public class AkSkConfig {
    public static String licenseId = "face-license-id";
    public static String licenseFileName = "idl-license.face-android";
    public static String apiKey = "face-api-key";
    public static String secretKey = "face-secret-key";
}
