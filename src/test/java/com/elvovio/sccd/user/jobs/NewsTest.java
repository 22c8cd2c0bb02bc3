/*
 * Drives the news screen under Robolectric. The first load must fill ten rows, headed by the
 * expected title. A pull-up drag at the last row must grow the list to thirteen, and a pull-down
 * drag at the first row must bring it back to ten. Tapping the first row must then start a screen
 * whose url and title extras match that item. The drag helper gives SpringView a down, two moves
 * and an up.
 */
package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.ui.news.MoreNewsActivity;
import com.elvovio.sccd.user.widget.springview.widget.SpringView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news list pages through the server's news, newest first. */
public class NewsTest extends AppTestBase {

    /** First page, pull up for the next, pull down to start again, a row opens its page. */
    @Test
    public void newsLoadsMoreRefreshesAndOpensItem() {
        MoreNewsActivity news = Robolectric.buildActivity(MoreNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.mNewsRe);
        SpringView spring = news.findViewById(R.id.mSpringView);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        advance(100);
        assertEquals("新版客户端上线", ((TextView) list.getChildAt(0).findViewById(R.id.mNewsTitle)).getText().toString());

        // The list is moved to its last row before the upward drag, and to its first row before
        // the downward one, so each pull starts from the matching end.
        list.scrollToPosition(9);
        advance(100);
        drag(spring, -300);
        // Thirteen rows after the first ten means the next page added three.
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        advance(100);
        drag(spring, 300);
        waitUntil("the refresh", () -> list.getAdapter().getItemCount() == 10);
        advance(100);

        list.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals("http://app.portal.example/news/detail/13.html", page.getStringExtra("url"));
        assertEquals("新版客户端上线", page.getStringExtra("title"));
    }

    /** A finger pulls the list by dy pixels and lets go. */
    private static void drag(SpringView view, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // For a view 600 px high and dy = -300: y = 300, and the points are 300, 280, 0, 0. The
        // first move is a short 20 px step in the drag's direction, and the up repeats the last
        // position.
        float[] at = {y, y + Integer.signum(dy) * 20, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share downTime t and come 16 ms apart, at x = 100 with no meta
            // state.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, actions[i], 100, at[i], 0));
        }
    }
}
