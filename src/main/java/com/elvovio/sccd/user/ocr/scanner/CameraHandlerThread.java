/*
 * Opens a camera on this background looper thread, hands the wrapped result to the scanner view,
 * then posts a delayed follow-up to the main thread. The constructor starts the thread so that
 * openCamera can build a handler on its looper.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class CameraHandlerThread extends HandlerThread {
	private ScannerView scannerView;

	public CameraHandlerThread(ScannerView scannerView) {
		super("CameraHandlerThread");
		this.scannerView = scannerView;
		start();
	}

	public void openCamera(final int cameraId) {
		Handler localHandler = new Handler(getLooper());
		Runnable cameraOpenTask = new Runnable() {
			@Override
			public void run() {
				final Camera camera = CameraOpener.open(cameraId);
				final CameraWrapper cameraWrapper = CameraWrapper.wrap(camera, cameraId);
				// wrap gives null when the open returned null, and that null is still passed on.
				scannerView.setCameraWrapper(cameraWrapper);

				//延迟100毫秒再自动调整一次焦距和开启摇一摇监听
				Handler handler = new Handler(Looper.getMainLooper());
				Runnable autoFocusAndStartShakeDetectorTask = new Runnable() {
					@Override
					public void run() {
						try {
							scannerView.autoFocus();
							scannerView.startShakeDetector();
						} catch (Exception e) {
						}
					}
				};
				handler.postDelayed(autoFocusAndStartShakeDetectorTask, 100);
			}
		};
		localHandler.post(cameraOpenTask);
	}
}
