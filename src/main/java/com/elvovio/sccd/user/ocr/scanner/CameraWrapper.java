/*
 * Pairs an opened Camera with the id it was opened under; wrap returns null instead of a wrapper
 * for a null camera, so callers must check.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.hardware.Camera;

class CameraWrapper {
	public final Camera camera;
	public final int cameraId;
	
	private CameraWrapper(Camera camera, int cameraId) {
		this.camera = camera;
		this.cameraId = cameraId;
	}
	 
	public static CameraWrapper wrap(Camera camera, int cameraId){
		if(camera == null) return null;
		return new CameraWrapper(camera, cameraId);
	}
}
