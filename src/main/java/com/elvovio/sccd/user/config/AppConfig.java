/*
 * Mutable static settings: RetrofitClient rebuilds when serverUrl changes, and APIService reads
 * tokenUrl on every token request.
 */
package com.elvovio.sccd.user.config;

public class AppConfig {
    // APIService的key与secret
    public static String apiKey = "app-api-key";
    public static String secretKey = "app-secret-key";

    // 服务器地址
    public static String serverUrl = "http://app.example/";
    // 应用服务地址（首页图片与新闻页）
    public static String serviceUrl = "http://app.service.example/";
    // 获取AccessToken的地址
    public static String tokenUrl = "http://app.example/oauth/token";
}
