package com.elvovio.sccd.user.ocr.scanner;

import android.hardware.Camera;

class CameraOpener {

	/**
	 * Opens the camera with the given id, or the first back camera for -1. Returns null when it
	 * cannot be opened.
	 */
	static Camera open(int cameraId) {
		try {
			return cameraId == -1 ? Camera.open() : Camera.open(cameraId);
		} catch (Exception e) {
			return null;
		}
	}
}
