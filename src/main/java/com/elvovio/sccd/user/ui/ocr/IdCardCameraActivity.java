/*
 * Shows a live camera preview under a dimmed overlay with a card-shaped frame, runs an
 * IdCardScanner on it and hands the recognized text back to the calling screen. initView builds
 * the message handler first, then creates the scanner with that handler and a parameter bundle,
 * and gives the scanner and a ViewFinderView to the ScannerView. The camera runs only between
 * onResume and onPause. Results arrive on messageHandler: a what of 2 ends the screen with
 * RESULT_OK and the "OCRResult" string, and any other message restarts the preview after 600 ms.
 */
package com.elvovio.sccd.user.ui.ocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import butterknife.BindView;

import com.dzg.idcard.scanner.IdCardScanner;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.ocr.scanner.FrameRectProvider;
import com.elvovio.sccd.user.ocr.scanner.ScannerView;

public class IdCardCameraActivity extends BaseActivity{

    private IdCardScanner scanner;
    @BindView(R.id.mScannerView)
    ScannerView mScannerView;
    private Vibrator vibrator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_card_camera;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // initHandler must run before the IdCardScanner constructor, because messageHandler is
        // passed to it and would otherwise still be null.
        initHandler();
        Bundle param = new Bundle();
        // The key and value are read by IdCardScanner, so a misspelt key is not caught at compile
        // time.
        param.putBoolean("saveImage", true);
        scanner = new IdCardScanner(this, messageHandler, param);
        mScannerView.setShouldAdjustFocusArea(true);
        // ViewFinderView both draws the overlay and, as a FrameRectProvider, exposes the frame
        // rectangle computed in updateFrame.
        mScannerView.setViewFinder(new ViewFinderView(this));
        mScannerView.setRotateDegree90Recognition(true);
        mScannerView.setScanner(scanner);
    }

    /**
     * Releases the scanner before finishing and nulls the field, so the later onDestroy skips a
     * second release.
     */
    public void backOnClick(View view) {
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview restarts on every resume and is stopped in onPause, so coming back from the
        // background brings the camera back.
        mScannerView.startCamera();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止摄像头预览
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because backOnClick may already have released and cleared the
        // scanner.
        if (scanner != null) {
            scanner.release();
            scanner = null;
        }
        if (vibrator != null){
            vibrator.cancel();
            vibrator = null;
        }
        super.onDestroy();
    }

    /**
     * Created by the no-argument Handler constructor in initHandler, so it is bound to the looper
     * of the thread running initView, and handleMessage may touch views and call finish.
     */
    Handler messageHandler;

    @SuppressLint("HandlerLeak")
    void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 为 2 时消息中带有识别结果
                if (msg.what == 2) {
                    // Only the "OCRResult" string is copied into a fresh Intent, so the caller
                    // receives that single extra with RESULT_OK.
                    Intent extra = (Intent) msg.obj;
                    String OCRResult = extra.getStringExtra("OCRResult");
                    Intent intent = new Intent();
                    intent.putExtra("OCRResult", OCRResult);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Every other what value restarts the preview after 600 ms, so scanning
                    // continues until a result arrives or the user backs out.
                    mScannerView.restartPreviewAfterDelay(600L);
                }
            }
        };
    }

    /**
     * Draws a mask outside the frame, white corner marks on it and a moving scan line inside it.
     * The frame is computed only in onSizeChanged, so it stays null until the view gets a size.
     */
    class ViewFinderView extends View implements FrameRectProvider {

        /**
         * Frame width as a fraction of view width; the frame height is frameWidth times
         * heightRatio. Example: a 1080-px-wide view gives 756 wide, and 756 * 0.63084113975 ≈
         * 476.9, cast to 476 high.
         */
        private float widthRatio = 0.7f;
        private float heightRatio = 0.63084113975f;

        /**
         * A negative value centres the frame on that axis; 0 or more is used as the absolute left
         * or top.
         */
        private int customLeft = -1;
        private int customTop = -1;

        private int fillColor = Color.WHITE;        // 线的颜色
        private int maskColor = 0X70000000;         // 遮罩颜色
        private int borderColor = Color.WHITE;      // 角标颜色
        private int borderWidth = 4;                // 角标高度
        private int cornerLength = 18 * 2;          // 角标长度

        private Paint fillPaint;
        private Paint maskPaint;
        private Paint borderPaint;
        private Rect frame;

        public ViewFinderView(Context context) {
            super(context);
            // Clears the will-not-draw flag so the framework calls onDraw for this view.
            setWillNotDraw(false);

            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setStyle(Paint.Style.FILL);

            maskPaint = new Paint();
            maskPaint.setColor(maskColor);

            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setAntiAlias(true);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // getWidth and getHeight already return the new size when onSizeChanged runs, which
            // updateFrame depends on.
            updateFrame();
        }

        @Override
        public void onDraw(Canvas canvas) {
            Rect frame = getFrameRect();

            // Before the first size change the frame is null and nothing is drawn; the three
            // helpers below assume a non-null frame.
            if (frame == null) return;

            drawMask(canvas);
            drawCorners(canvas);
            drawScanLine(canvas);
        }

        /**
         * Distance of the scan line below frame.top + 10; it is kept between draws so each draw
         * moves the line.
         */
        private int scanLineOffset;
        private void drawScanLine(Canvas canvas) {
            Rect frame = getFrameRect();
            // Example: with frame.top 722 and offset 0 the bar spans y 732 to 735, inset 10 px
            // from both sides.
            int lineY = 10 + frame.top + scanLineOffset;
            canvas.drawRect(10 + frame.left, lineY, frame.right - 10, lineY + 3, fillPaint);

            // The line moves 2 px per draw and wraps once the offset passes the frame height minus
            // 25. With a 476-px frame, 476 - 25 = 451, so the offset reaches 452, is drawn there,
            // then resets to 0.
            if ((frame.bottom - frame.top - 25) < scanLineOffset) {
                scanLineOffset = 0;
            } else {
                scanLineOffset += 2;
            }
            // Asks for a redraw of only the inner frame area after 1 ms; since each onDraw posts
            // this again, the scan line keeps animating.
            postInvalidateDelayed(1 , frame.left + 10, frame.top + 10, frame.right - 10, frame.bottom - 10);

        }


        /**
         * Four rectangles cover everything outside the frame: full-width bands above and below,
         * and side bands only as tall as the frame, so no area is dimmed twice.
         */
        private void drawMask(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            Rect frame = getFrameRect();

            canvas.drawRect(0, 0, width, frame.top, maskPaint);           // 上遮罩
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);   // 左遮罩
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint); // 右遮罩
            canvas.drawRect(0, frame.bottom, width, height, maskPaint);   // 下遮罩
        }

        private void drawCorners(Canvas canvas) {
            Rect frame = getFrameRect();
            // One Path is reused, so each drawPath call also redraws the earlier corners. Every
            // corner is an L of two cornerLength strokes meeting at a frame corner.
            Path path = new Path();
            path.moveTo(frame.left, frame.top + cornerLength);
            path.lineTo(frame.left, frame.top);
            path.lineTo(frame.left + cornerLength, frame.top);
            canvas.drawPath(path, borderPaint);

            path.moveTo(frame.right, frame.top + cornerLength);
            path.lineTo(frame.right, frame.top);
            path.lineTo(frame.right - cornerLength, frame.top);
            canvas.drawPath(path, borderPaint);

            path.moveTo(frame.right, frame.bottom - cornerLength);
            path.lineTo(frame.right, frame.bottom);
            path.lineTo(frame.right - cornerLength, frame.bottom);
            canvas.drawPath(path, borderPaint);

            path.moveTo(frame.left, frame.bottom - cornerLength);
            path.lineTo(frame.left, frame.bottom);
            path.lineTo(frame.left + cornerLength, frame.bottom);
            canvas.drawPath(path, borderPaint);
        }

        /**
         * Centres the frame on each axis unless a custom left or top is set. Example: a 1080x1920
         * view gives frameWidth 756 and frameHeight 476, left (1080 - 756) / 2 = 162, top (1920 -
         * 476) / 2 = 722, so the frame is (162, 722, 918, 1198).
         */
        private synchronized void updateFrame() {
            Point screenResolution = new Point(getWidth(), getHeight());

            int width = this.getWidth() * 801 / 1080;
            int height = this.getWidth() * 811 / 1080;

            int frameWidth = (int) (this.getWidth() * widthRatio);
            int frameHeight = (int) (frameWidth * heightRatio);
            int left;
            if (customLeft < 0) {
                left = (screenResolution.x - frameWidth) / 2;
            } else {
                left = customLeft;
            }
            int top;
            if (customTop < 0) {
                top = (screenResolution.y - frameHeight) / 2;
            } else {
                top = customTop;
            }

            frame = new Rect(left, top, left + frameWidth, top + frameHeight);
        }

        @Override
        public Rect getFrameRect() {
            // Returns null until the view has first been given a size.
            return frame;
        }
    }
}
