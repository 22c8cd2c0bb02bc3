/*
 * Shows the camera preview under a view finder and hands preview frames to an IdCardScanner.
 * startCamera asks a CameraHandlerThread to open the camera, and setCameraWrapper then builds a
 * CameraPreview on the main thread. That preview's one-shot callback is this view, so each arming
 * delivers a single frame to onPreviewFrame. The camera wrapper and the preview are shared by the
 * focus, frame and arming paths, and stopCamera tears them down.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dzg.idcard.scanner.IdCardScanner;

import java.util.Collections;

/**
 * A CameraPreview with a view finder on top. The camera is opened on a
 * CameraHandlerThread; each armed preview frame goes to the card scanner, and
 * restartPreviewAfterDelay arms the next one.
 */
public class ScannerView extends FrameLayout implements Camera.PreviewCallback {
	private CameraHandlerThread cameraHandlerThread;
	private CameraWrapper cameraWrapper;
	private CameraPreview cameraPreview;
	private View viewFinderView;
	/**
	 * The same object as viewFinderView, seen through its FrameRectProvider side. adjustFocusArea
	 * reads the frame rectangle from it.
	 */
	private FrameRectProvider frameRectProvider;
	private IdCardScanner scanner;
	/**
	 * Read when the preview reports ready. CameraPreview does that once, when it creates its shake
	 * detector.
	 */
	private boolean shouldAdjustFocusArea;
	private boolean rotateDegree90Recognition;

	public ScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T extends View & FrameRectProvider> void setViewFinder(T viewFinder) {
		this.viewFinderView = viewFinder;
		this.frameRectProvider = viewFinder;
	}

	public void setScanner(IdCardScanner scanner) {
		this.scanner = scanner;
	}

	public void setShouldAdjustFocusArea(boolean shouldAdjustFocusArea) {
		this.shouldAdjustFocusArea = shouldAdjustFocusArea;
	}

	/**
	 * When set, frames from a camera turned 90 or 270 degrees against the display are turned
	 * upright before they go to the scanner.
	 */
	public void setRotateDegree90Recognition(boolean rotateDegree90Recognition) {
		this.rotateDegree90Recognition = rotateDegree90Recognition;
	}

	public void startCamera() {
		if (cameraHandlerThread == null) {
			// The thread is created only when missing, so a second startCamera reuses it.
			cameraHandlerThread = new CameraHandlerThread(this);
		}
		cameraHandlerThread.openCamera(-1);
	}

	public void stopCamera() {
		// The pending arming task is removed first so it cannot set a callback on the camera
		// released below. The removed preview's later surfaceDestroyed call finds its wrapper
		// cleared and returns early.
		removeCallbacks(armFrameTask);
		if (cameraPreview != null) {
			cameraPreview.stopPreview();
			cameraPreview = null;
		}
		if (cameraWrapper != null) {
			cameraWrapper.camera.release();
			cameraWrapper = null;
		}
		if (cameraHandlerThread != null) {
			cameraHandlerThread.quit();
			cameraHandlerThread = null;
		}
		removeAllViews();
	}

	/**
	 * Called on the camera thread once the camera is open (null when it could not be opened);
	 * the preview is built on the main thread.
	 */
	void setCameraWrapper(final CameraWrapper cameraWrapper) {
		// The field and the views change only on the main thread. A null wrapper clears the field
		// and leaves the old views in place.
		post(new Runnable() {
			@Override
			public void run() {
				ScannerView.this.cameraWrapper = cameraWrapper;
				if (cameraWrapper != null) {
					showPreview(cameraWrapper);
				}
			}
		});
	}

	private void showPreview(CameraWrapper cameraWrapper) {
		// Old views are removed first, so one preview and one view finder remain. The preview is
		// built from the size the camera already has, and CameraPreview sets that same size again.
		removeAllViews();
		Camera.Size size = cameraWrapper.camera.getParameters().getPreviewSize();
		cameraPreview = new CameraPreview(getContext(), size.width, size.height, cameraWrapper, this,
				new CameraPreview.ReadyListener() {
					@Override
					public void onReady() {
						if (shouldAdjustFocusArea) {
							adjustFocusArea();
						}
					}
				});
		// The view finder is added after the preview so it draws above it. WRAP_CONTENT with
		// CENTER lets the preview's oversized measure spill evenly past both edges.
		addView(cameraPreview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (viewFinderView != null) {
			addView(viewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Focuses the camera on the view finder's frame, mapped to the camera's -1000..1000 area.
	 */
	private void adjustFocusArea() {
		Rect frame = frameRectProvider == null ? null : frameRectProvider.getFrameRect();
		// The frame is scaled by this view's size, so the view must be laid out first. Cameras
		// without focus areas are left alone.
		if (cameraWrapper == null || frame == null || getWidth() == 0 || getHeight() == 0) return;
		try {
			Camera.Parameters parameters = cameraWrapper.camera.getParameters();
			if (parameters.getMaxNumFocusAreas() <= 0) return;
			// Each side maps 0..size to -1000..1000 with integer division. For example, frame.left
			// 270 in a 1080-wide view gives 270 * 2000 / 1080 - 1000 = -500.
			Rect area = new Rect(frame.left * 2000 / getWidth() - 1000, frame.top * 2000 / getHeight() - 1000,
					frame.right * 2000 / getWidth() - 1000, frame.bottom * 2000 / getHeight() - 1000);
			// At 90 or 270 degrees the axes are swapped and x is negated. For example, (-500,
			// -200, 500, 200) becomes (-200, -500, 200, 500).
			if (cameraPreview.getDisplayOrientation() % 180 != 0) {
				area = new Rect(area.top, -area.right, area.bottom, -area.left);
			}
			// One area with weight 1000. If the camera throws, the exception is dropped and the
			// camera's focus areas stay as they were.
			parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
			cameraWrapper.camera.setParameters(parameters);
		} catch (Exception e) {
		}
	}

	void autoFocus() {
		if (cameraPreview != null) {
			cameraPreview.autoFocus();
		}
	}

	void startShakeDetector() {
		if (cameraPreview != null) {
			cameraPreview.startShakeDetector();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		IdCardScanner scanner = this.scanner;
		// A missing scanner or missing data drops the frame, and nothing here arms the next one.
		if (scanner == null || data == null) return;
		try {
			Camera.Size size = camera.getParameters().getPreviewSize();
			int orientation = cameraPreview == null ? 0 : cameraPreview.getDisplayOrientation();
			// Orientation 90 turns the frame clockwise and 270 counter-clockwise. If reading the
			// size or rotating throws, the unrotated frame is scanned.
			if (rotateDegree90Recognition && orientation % 180 != 0) {
				data = rotateNv21(data, size.width, size.height, orientation == 90);
			}
		} catch (Exception e) {
		}
		scanner.scan(data);
	}

	/**
	 * Turns an NV21 frame 90 degrees, clockwise or counter-clockwise.
	 */
	private static byte[] rotateNv21(byte[] data, int width, int height, boolean clockwise) {
		// NV21 is a width*height Y plane followed by interleaved chroma pairs at half resolution.
		// The output therefore has the same length, with width and height swapped.
		byte[] out = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Clockwise, pixel (x, y) lands in row x at column height-1-y. In a 4x2 frame, (0,
				// 0) goes to (1, 0) of the 2x4 result.
				int nx = clockwise ? height - 1 - y : y;
				int ny = clockwise ? x : width - 1 - x;
				out[ny * height + nx] = data[y * width + x];
			}
		}
		int base = width * height;
		for (int y = 0; y < height / 2; y++) {
			for (int x = 0; x < width / 2; x++) {
				// Each chroma pair moves as one unit on the half-size grid. A rotated chroma row
				// holds height/2 pairs, which is height bytes.
				int nx = clockwise ? height / 2 - 1 - y : y;
				int ny = clockwise ? x : width / 2 - 1 - x;
				out[base + ny * height + nx * 2] = data[base + y * width + x * 2];
				out[base + ny * height + nx * 2 + 1] = data[base + y * width + x * 2 + 1];
			}
		}
		return out;
	}

	private final Runnable armFrameTask = new Runnable() {
		@Override
		public void run() {
			// Arming happens only while both the wrapper and the preview exist. A delayed run
			// after stopCamera therefore does nothing.
			if (cameraWrapper != null && cameraPreview != null) {
				try {
					cameraWrapper.camera.setOneShotPreviewCallback(ScannerView.this);
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Hands the next preview frame to the scanner after delayMillis.
	 */
	public void restartPreviewAfterDelay(long delayMillis) {
		// Only one arming is pending at a time, so a new call replaces the earlier delay.
		removeCallbacks(armFrameTask);
		postDelayed(armFrameTask, delayMillis);
	}
}
