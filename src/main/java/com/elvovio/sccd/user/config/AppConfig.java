package com.elvovio.sccd.user.config;

public class AppConfig {
    // APIService的key与secret
    public static String apiKey = "app-api-key";
    public static String secretKey = "app-secret-key";

    // 服务器地址
    public static String serverUrl = "http://app.example/";
    // 获取AccessToken的地址
    public static String tokenUrl = "http://app.example/oauth/token";
}
