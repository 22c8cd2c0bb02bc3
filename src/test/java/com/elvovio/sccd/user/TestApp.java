package com.elvovio.sccd.user;

import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.config.AppConfig;

import stubserver.BackendServer;

/** The app's own application, pointed at the backend stand-in (started once per JVM on a free port) before it starts. */
public class TestApp extends AppApplication {
    static BackendServer server;

    static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0, "stubs/backend-data.json");
        }
        return server;
    }

    @Override
    public void onCreate() {
        AppConfig.serverUrl = server().baseUrl();
        AppConfig.tokenUrl = server().baseUrl() + "oauth/2.0/token";
        AppConfig.serviceUrl = server().baseUrl();
        AppConfig.apiKey = "local-api-key";
        AppConfig.secretKey = "local-secret-key";
        super.onCreate();
    }
}
