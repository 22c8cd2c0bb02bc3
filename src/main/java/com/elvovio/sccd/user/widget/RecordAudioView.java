/*
 * Turns a button's press-and-hold gesture into start and end callbacks for a RecordAudioListener;
 * the recording flag pairs each start with at most one end, and repeated downs do not start twice.
 */
package com.elvovio.sccd.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button for press-and-hold recording: start is reported on finger down, end on finger up or when
 * the gesture is cancelled.
 */
@SuppressLint("AppCompatCustomView")
public class RecordAudioView extends Button{

    private Context context;
    private RecordAudioListener audioListener;
    /**
     * True between a reported start and its end; it only changes while a listener is set.
     */
    private boolean recording = false;

    public RecordAudioView(Context context) {
        super(context);
        init(context);
    }
    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RecordAudioView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still gets every event so the button keeps its pressed state and click
        // handling, while returning true keeps the rest of the gesture, including the later UP,
        // coming to this view.
        super.onTouchEvent(event);
        if(audioListener!=null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!recording) {
                        recording = true;
                        audioListener.onRecordStart();
                    }
                    break;
                }
                // ACTION_UP or a cancelled gesture ends a recording. Other actions leave the state
                // unchanged.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (recording) {
                        recording = false;
                        audioListener.onRecordEnd();
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Can be replaced at any time; a recording started under an old listener ends on the new one.
     */
    public void setRecordAudioListener(RecordAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public interface RecordAudioListener {
        void onRecordStart();
        void onRecordEnd();
    }
}
