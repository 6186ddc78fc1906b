/*
 * Drives SlideControlLayout with synthetic touches on a Robolectric-started game activity and
 * checks when a horizontal drag counts as going back and what rate the slide view is drawn with.
 * Each test attaches a layout with a fixed edge width and a 60-pixel-wide slide view that records
 * the last rate it was asked to draw. It then dispatches down, move and up events through the
 * layout.
 */
package com.peldevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.peldevo.core.slideback.ISlideView;
import com.peldevo.core.slideback.OnSlide;
import com.peldevo.core.slideback.SlideControlLayout;
import com.peldevo.core.utils.ScreenUtils;
import com.sollavio.little.cook.GameBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideControlLayoutTest {

    private static final int EDGE = 30;
    private static final int WIDTH = 60;

    private Activity activity;
    /**
     * One pixel below 100 dp converted to pixels; it is set per test because the conversion needs
     * the started activity.
     */
    private float y;
    private float drawnRate = -1;
    private int backs;

    private final ISlideView slideView = new ISlideView() {
        public int getWidth() { return WIDTH; }
        public int getHeight() { return 200; }
        public void onDraw(Canvas canvas, float rate) { drawnRate = rate; }
        public boolean scrollVertical() { return false; }
    };

    @Before
    public void startGame() {
        activity = GameBridge.start();
        y = ScreenUtils.d2p(activity, 100) + 1;
    }

    private SlideControlLayout attach(OnSlide listener) {
        SlideControlLayout layout = new SlideControlLayout(activity, EDGE, slideView, listener).attachToActivity(activity);
        // Runs the main looper until quiet, so anything the attachment posted has run before the
        // first touch is dispatched.
        GameBridge.settle();
        return layout;
    }

    private void touch(SlideControlLayout layout, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(SlideControlLayout layout, float fromX, float toX, float y) {
        touch(layout, MotionEvent.ACTION_DOWN, fromX, y);
        touch(layout, MotionEvent.ACTION_MOVE, toX, y);
        touch(layout, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void dragFromTheEdgePastTwiceTheWidthGoesBack() {
        // From x 30 to 151 the finger moves 121 pixels, one past twice the slide view's width of
        // 60.
        drag(attach(() -> backs++), EDGE, EDGE + 2 * WIDTH + 1, y);
        assertEquals(1, backs);
    }

    @Test
    public void withoutListenerTheActivityGoesBack() {
        drag(attach(null), EDGE, EDGE + 2 * WIDTH + 1, y);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragsAndPressesAwayFromTheEdgeOrNearTheTopDoNotGoBack() {
        SlideControlLayout layout = attach(() -> backs++);
        // Three near misses follow: a 119-pixel drag, a drag starting one pixel past the edge, and
        // a drag one pixel above 100 dp.
        drag(layout, EDGE, EDGE + 2 * WIDTH - 1, y);
        drag(layout, EDGE + 1, EDGE + 1 + 2 * WIDTH + 1, y);
        drag(layout, EDGE, EDGE + 2 * WIDTH + 1, y - 2);
        assertEquals(0, backs);
    }

    @Test
    public void slideViewIsDrawnWithTheDragsRateWhileDragging() {
        SlideControlLayout layout = attach(() -> backs++);
        touch(layout, MotionEvent.ACTION_DOWN, EDGE, y);
        // The move is 80 pixels from the down point, and 40 is the rate the layout is expected to
        // hand onDraw for it.
        touch(layout, MotionEvent.ACTION_MOVE, EDGE + 80, y);
        GameBridge.settle();
        layout.draw(new Canvas(Bitmap.createBitmap(WIDTH, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(40, drawnRate, 0.001f);
    }
}
