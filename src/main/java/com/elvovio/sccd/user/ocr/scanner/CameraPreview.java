/*
 * Shows the live camera preview on a surface, sized to the preview's aspect ratio, and keeps it
 * focused. The preview starts when the surface is created and stops when it is destroyed. While
 * previewing, autoFocus runs every second, on each touch and on each shake. The previewing and
 * focusing flags gate every focus request. stopPreview drops the camera wrapper and the preview
 * callback, so after it startPreview returns early.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private int previewWidth, previewHeight;
	private CameraWrapper cameraWrapper;
	/**
	 * Cached result of getDisplayOrientation; -1 means not yet computed, and stopPreview resets it
	 * to -1.
	 */
	private int displayOrientation = -1;
	private AutoFocusCallback autoFocusCallback;
	private PreviewCallback previewCallback;
	/**
	 * focusing stays true from a focus request until the camera's callback arrives; previewing
	 * gates autofocus, the focus loop and the shake detector.
	 */
	private boolean focusing = false, previewing = false, surfaceReady = false;
	private ShakeDetector shakeDetector;
	private ReadyListener callback;
	
	interface ReadyListener{
		void onReady();
	}

	CameraPreview(Context context, int w, int h, CameraWrapper cameraWrapper,
                 PreviewCallback previewCallback, ReadyListener callback) {
		super(context);
		this.previewWidth = w;
		this.previewHeight = h;
		this.cameraWrapper = cameraWrapper;
		this.previewCallback = previewCallback;
		this.callback = callback;

		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		int orientation = getResources().getConfiguration().orientation;
		float ratio;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			ratio = 1.0f * previewHeight / previewWidth;
		}else{
			ratio = 1.0f * previewWidth / previewHeight;
		}

		// Enlarges one side so the view covers the measured area at the preview's ratio. Portrait
		// with a 1280x720 preview gives a ratio of 0.5625; for a 1080x1800 area, 0.5625 < 0.6, so
		// height becomes 1080 / 0.5625 + 0.5 = 1920.
		if(ratio < 1.0f * width / height) {
			height = (int) ((float) width / ratio + 0.5f);
		}else{
			width = (int) ((float) height * ratio + 0.5f);
		}

		width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch is consumed when it started a focus request; otherwise normal touch handling
		// applies.
		if(!autoFocus()){
			return super.onTouchEvent(event);
		}else{
			return true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopPreview();
		
	}

	void startPreview(){
		CameraWrapper cameraWrapper = this.cameraWrapper;
		if(cameraWrapper == null || previewing) return;

		try {
			Parameters param = cameraWrapper.camera.getParameters();
			param.setPreviewSize(previewWidth, previewHeight);
			cameraWrapper.camera.setParameters(param);

			cameraWrapper.camera.setPreviewDisplay(getHolder());
			cameraWrapper.camera.setDisplayOrientation(getDisplayOrientation());
			// The callback is one-shot, so only the next preview frame is delivered to it.
			cameraWrapper.camera.setOneShotPreviewCallback(previewCallback);
			cameraWrapper.camera.startPreview();

		}catch (Exception e){
		}
		previewing = true;
		focusing = false;
		try {
			cameraWrapper.camera.cancelAutoFocus();
		} catch (Exception e){
		}

		try {
			scheduleAutoFocus();
		} catch (Exception e) {
		}

		try {
			startShakeDetector();
		} catch (Exception e) {
		}

	}
	
	void stopPreview(){
		previewing = false;
		displayOrientation = -1;
		if(cameraWrapper == null) return;

		try {
			if (shakeDetector != null){
				shakeDetector.unregister();
				shakeDetector = null;
			}
		} catch (Exception e) {
		}

		try {
			cameraWrapper.camera.cancelAutoFocus();
		} catch (Exception e){
		}

		try {
			cameraWrapper.camera.setOneShotPreviewCallback(null);
			cameraWrapper.camera.stopPreview();
		} catch (Exception e){
		}

		cameraWrapper = null;
		previewCallback = null;
	}

	void scheduleAutoFocus() {
		if(!previewing){
			return;
		}
		// Each run requests focus and reposts itself, giving a focus attempt about every 1000 ms;
		// the chain ends at the first run after previewing turns false.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				autoFocus();
				scheduleAutoFocus();
			}
		}, 1000);
	}

	void startShakeDetector(){
		if(!previewing){
			return;
		}

		// The detector is created only while it is null, so onReady fires once per detector;
		// callback must be non-null here.
		if(shakeDetector == null){
			callback.onReady();
			shakeDetector = new ShakeDetector(getContext());
			shakeDetector.setMinInterval(1000);
			shakeDetector.setListener(new ShakeDetector.ShakeListener() {
				@Override
				public void onShake() {
					autoFocus();
				}
			});
			shakeDetector.register();
		}
	}

	boolean autoFocus(){
		// Returns false while not previewing or while a focus request is still pending, so
		// requests never overlap.
		if(!previewing || focusing) return false;
		focusing = true;
		try {
			if(autoFocusCallback == null){
				autoFocusCallback = new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// Clears the flag whether or not focus succeeded, so the next timer tick,
						// touch or shake can request again.
						focusing = false;
					}
				};
			}
			if(cameraWrapper != null) {
				cameraWrapper.camera.autoFocus(autoFocusCallback);
			}
			return true;
		} catch (Exception e) {
		}
		// Reached only when the focus call threw; the flag is reset so later requests are not
		// blocked.
		focusing = false;
		return false;
	}

	int getDisplayOrientation() {
		if (cameraWrapper == null){
			return 0;
		}

		if (displayOrientation != -1){
			return displayOrientation;
		}

		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		if(cameraWrapper.cameraId == -1) {
			android.hardware.Camera.getCameraInfo(0, info);
		}else{
			android.hardware.Camera.getCameraInfo(cameraWrapper.cameraId, info);
		}

		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = 0;

		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		// Front cameras are mirrored, so the angle is inverted. For a front camera at 270 with
		// ROTATION_90, (270+90)%360 = 0, then (360-0)%360 = 0; a back camera at 90 with ROTATION_0
		// gives (90-0+360)%360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (info.orientation + degrees) % 360;
			displayOrientation = (360 - displayOrientation) % 360;
		} else {  // 后摄像头
			displayOrientation = (info.orientation - degrees + 360) % 360;
		}

		return displayOrientation;
	}

}
