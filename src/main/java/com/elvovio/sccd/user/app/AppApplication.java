/*
 * Sets up the application process: before onCreate it tries to stop the runtime's finalizer
 * watchdog thread, and in onCreate it initialises the API service and its access token, starts
 * JPush, resets the StrictMode VM policy and installs an uncaught-exception filter. The filter
 * drops timeouts raised on the watchdog thread and passes every other exception to the handler
 * that was installed before it.
 */
package com.elvovio.sccd.user.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.elvovio.sccd.user.api.APIService;
import com.elvovio.sccd.user.base.BaseApplication;
import com.elvovio.sccd.user.config.AppConfig;
import com.elvovio.sccd.user.exception.ApiException;
import com.elvovio.sccd.user.listener.ResultListener;
import com.elvovio.sccd.user.model.AccessToken;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class AppApplication extends BaseApplication {
	public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
	public static boolean livenessRandom = true;
	public static boolean soundEnabled = true;
	public static boolean debugMode = true;
	public static int qualityLevel = 1;
	private static Map<String, Activity> activityMap = new HashMap<>();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * If defaultHandler is null, exceptions that are not filtered out are dropped instead of
	 * reaching any handler.
	 */
	private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread t, Throwable ex) {
			if (t.getName().equals("FinalizerWatchdogDaemon")) {
				if (ex instanceof TimeoutException) {
					return;
				}
			}
			// 其余异常交给原有的默认处理器
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(t, ex);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// All steps share one try, so a failure in an earlier step skips the later ones, including
		// installing the exception handler.
		try {
			initApiService();
			JPushInterface.init(this);
			// The new policy is built with no checks enabled, so it replaces any VM policy set
			// earlier.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//Android 7.0 及以上重置 VmPolicy
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			}
			// The previous handler must be saved before ours is installed; in the reverse order
			// defaultHandler would point at exceptionHandler and forward to itself endlessly.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		disableFinalizerWatchdog();
	}

	/**
	 * 使用反射禁用FinalizerWatchdogDaemon
	 */
	public void disableFinalizerWatchdog() {
		try {
			Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

			// 使用反射，调用父类的stop()停止FinalizerWatchdogDaemon。
			Method superClassMethodBeLikeFinal = clazz.getSuperclass().getDeclaredMethod("stop");
			superClassMethodBeLikeFinal.setAccessible(true);

			Field fieldBeLikeStatic = clazz.getDeclaredField("INSTANCE");
			fieldBeLikeStatic.setAccessible(true);

			// stop is declared on the superclass, so it is looked up there; INSTANCE is static,
			// hence get(null) fetches the running daemon to call it on. A missing class, method or
			// field on this runtime ends in the catch and leaves the watchdog running.
			superClassMethodBeLikeFinal.invoke(fieldBeLikeStatic.get(null));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initApiService() {
		// 初始化APIService
		APIService.getInstance().init(this);

		APIService.getInstance().initAccessTokenWithAkSk(new ResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				Log.i("wtf", "AccessToken->" + result.getAccessToken());
			}

			@Override
			public void onError(ApiException error) {
				Log.e("xx", "AccessTokenError:" + error);
				error.printStackTrace();
			}
		}, AppConfig.apiKey, AppConfig.secretKey);
	}
}
