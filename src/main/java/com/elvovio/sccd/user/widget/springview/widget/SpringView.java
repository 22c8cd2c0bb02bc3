/*
 * Wraps one scrolling child and lets a vertical drag at its top or bottom edge reveal a header or
 * footer that sits just outside the container's bounds. onInterceptTouchEvent takes the gesture
 * from the child only when the child cannot scroll further that way. onTouchEvent turns the
 * finger's travel into an offset, and moveTo applies it as translations. On release the offset
 * either passes the revealed view's height, which sets working and calls the listener, or snaps
 * back to 0. The fields startY, offset and working are shared by these handlers, and while working
 * is set every touch is declined until onFinishFreshAndLoad clears it.
 */
package com.elvovio.sccd.user.widget.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvovio.sccd.user.widget.springview.container.DefaultFooter;
import com.elvovio.sccd.user.widget.springview.container.DefaultHeader;

/**
 * Pull-to-refresh and load-more container around one scrolling child. Dragging down at the top
 * past the header's height calls the listener's onRefresh(); dragging up at the bottom past the
 * footer's height calls onLoadMore(). onFinishFreshAndLoad() ends either.
 */
public class SpringView extends FrameLayout {

    /**
     * Both callbacks are made from onTouchEvent on ACTION_UP or ACTION_CANCEL, only when the
     * release passes the threshold; no further one follows until onFinishFreshAndLoad, because
     * working blocks touches.
     */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * FOLLOW moves the content with the header or footer; OVERLAP slides them over the content.
     */
    public enum Type {
        /**
         * Read only in moveTo: with FOLLOW the content gets the same translation as the header or
         * footer, and with OVERLAP it stays at 0.
         */
        FOLLOW, OVERLAP
    }

    /**
     * The header or footer: a line of text for the idle, ready and working states.
     */
    public static class DragView extends TextView {
        /**
         * These constants index texts directly, so a DragView needs at least three texts in this
         * order; with fewer, setState(IDLE) in the constructor already throws
         * ArrayIndexOutOfBoundsException.
         */
        static final int IDLE = 0, READY = 1, WORKING = 2;
        private final String[] texts;

        public DragView(Context context, String... texts) {
            super(context);
            this.texts = texts;
            // 16dp becomes pixels for the top and bottom padding; this padding is part of the
            // measured height that onTouchEvent uses as the drag threshold.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setState(IDLE);
        }

        void setState(int state) {
            setText(texts[state]);
        }
    }

    private OnFreshListener listener;
    private Type type = Type.FOLLOW;
    private DragView header;
    private DragView footer;
    /**
     * The system's scaled touch slop in pixels: a move must exceed it before the drag is taken
     * from the child.
     */
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN in both handlers; when the gesture is intercepted, onTouchEvent never
     * sees that DOWN, so it measures from the value that onInterceptTouchEvent stored.
     */
    private float startY;
    /**
     * The last value passed to moveTo: positive while the header shows, negative while the footer
     * shows; the release decision reads it.
     */
    private float offset;
    /**
     * True from a release past a threshold until onFinishFreshAndLoad; it keeps the header or
     * footer parked and makes both touch handlers return false.
     */
    private boolean working;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The old header is removed first, because content() excludes only the views held in the
     * header and footer fields; a leftover old header would be taken for the content.
     */
    public void setHeader(DefaultHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(DefaultFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Ends a refresh or a load: header and footer go back out of sight.
     */
    public void onFinishFreshAndLoad() {
        // working is cleared first; moveTo(0) then also resets both texts to IDLE, because it does
        // so whenever y is exactly 0.
        working = false;
        moveTo(0);
    }

    /**
     * Returns the first child that is neither header nor footer, or null if there is none. With
     * null, onInterceptTouchEvent never intercepts and moveTo translates only the header and
     * footer.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header spans from minus its height to 0, just above the top edge, so a positive
        // translation of up to its height brings it fully into view.
        if (header != null) header.layout(0, -header.getMeasuredHeight(), width, 0);
        // The footer starts at the bottom edge and reaches down by its height; a negative
        // translation pulls it up into view.
        if (footer != null) footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // While working, or with no content, the child keeps every gesture and scrolls normally.
        if (working || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                // canScrollVertically(-1) is false only at the top. For example, with a slop of 8
                // and a move of 10px down at the top, the gesture is intercepted; the same move
                // mid-list is left to the child.
                if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) return true;
                if (dy < -touchSlop && footer != null && !content.canScrollVertically(1)) return true;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining the gesture while working keeps the parked header or footer from being
        // dragged.
        if (working) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // Claiming ACTION_DOWN makes the later MOVE and UP events of this gesture come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halving gives the drag its resistance: a finger 300px below startY yields an
                // offset of 150.
                float dy = (ev.getY() - startY) / 2;
                // Clamps the offset so that a missing header allows only upward offsets, and a
                // missing footer, on the next line, only downward ones.
                if (header == null) dy = Math.min(dy, 0);
                if (footer == null) dy = Math.max(dy, 0);
                moveTo(dy);
                // With a header 100px high, an offset of 150 shows READY and 80 shows IDLE. While
                // dy is positive, -dy is negative, so the footer stays IDLE.
                if (header != null) header.setState(dy > header.getHeight() ? DragView.READY : DragView.IDLE);
                if (footer != null) footer.setState(-dy > footer.getHeight() ? DragView.READY : DragView.IDLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release uses the stored offset, not the finger position. Since the offset
                // has one sign, at most one of the two branches can match.
                if (header != null && offset > header.getHeight()) {
                    working = true;
                    // Parks the header exactly at its own height, fully visible; in FOLLOW mode
                    // the content stays shifted by the same amount.
                    moveTo(header.getHeight());
                    header.setState(DragView.WORKING);
                    if (listener != null) listener.onRefresh();
                } else if (footer != null && -offset > footer.getHeight()) {
                    working = true;
                    moveTo(-footer.getHeight());
                    footer.setState(DragView.WORKING);
                    if (listener != null) listener.onLoadMore();
                } else {
                    // Below both thresholds everything returns to rest, and moveTo(0) resets the
                    // texts.
                    moveTo(0);
                }
                return true;
        }
        // Any other action goes to FrameLayout's own handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Every translation change passes through here. For example, y = -80 gives the content -80
     * under FOLLOW (0 under OVERLAP), the header 0 and the footer -80.
     */
    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) content.setTranslationY(type == Type.FOLLOW ? y : 0);
        if (header != null) {
            header.setTranslationY(y > 0 ? y : 0);
            // Texts are reset only at exactly 0; for other offsets the caller sets the state.
            if (y == 0) header.setState(DragView.IDLE);
        }
        if (footer != null) {
            footer.setTranslationY(y < 0 ? y : 0);
            if (y == 0) footer.setState(DragView.IDLE);
        }
    }
}
