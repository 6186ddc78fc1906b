package com.sollavio.little.cook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.peldevo.core.slideback.ISlideView;
import com.peldevo.core.slideback.SlideControlLayout;
import com.peldevo.core.utils.ScreenUtils;
import com.sollavio.ytBUIS.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stub.StandIn;

/**
 * Not a test (its name is outside surefire's includes): the app's run, started by StartApp. Reads
 * bridge calls from standard input, one a line ("method arg ..."; "home" sends the app to the
 * background, "resume" brings it back; "press back" is the back key; "tap <text>" taps what shows
 * that text; "open <Activity>" starts a manifest activity; "channel <name>" sets the manifest's
 * channel; "slideback [edge]" attaches the slide-back control to the top screen and "swipe <fromX>
 * <toX> [y]" is the user's drag; another method is YTBusiSdk's), and prints what each returns, the
 * screen, what the stand-ins were asked to do and what the SDK hands on to the game ("[game]").
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private static String screen;
    private static int logsSeen;

    @Test
    public void run() throws Exception {
        GameBridge.start();
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " started " + GameBridge.top().getClass().getSimpleName());
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.equals("home")) {
                    GameBridge.home();
                } else if (line.equals("resume")) {
                    GameBridge.resume();
                } else if (line.equals("press back")) {
                    GameBridge.pressBack();
                } else if (line.startsWith("tap ")) {
                    System.out.print(GameBridge.tap(line.substring(4).trim()) ? "" : "[error] nothing shows that\n");
                    GameBridge.settle();
                } else if (line.startsWith("open ")) {
                    Activity top = GameBridge.top();
                    for (ActivityInfo info : top.getPackageManager().getPackageInfo(top.getPackageName(),
                            PackageManager.GET_ACTIVITIES).activities) {
                        if (info.name.endsWith("." + line.substring(5).trim())) {
                            top.startActivity(new Intent().setClassName(top, info.name));
                        }
                    }
                    GameBridge.settle();
                } else if (line.startsWith("channel ")) {
                    GameBridge.channel(line.substring(8).trim());
                } else if (line.startsWith("slideback")) {
                    int edge = line.length() > 9 ? Integer.parseInt(line.substring(9).trim()) : 30;
                    new SlideControlLayout(GameBridge.top(), edge, SLIDE_VIEW, null).attachToActivity(GameBridge.top());
                    System.out.println("[slideback] attached to " + GameBridge.top().getClass().getSimpleName() + ", edge " + edge);
                    GameBridge.settle();
                } else if (line.startsWith("swipe ")) {
                    String[] at = line.substring(6).trim().split("\\s+");
                    float y = at.length > 2 ? Float.parseFloat(at[2]) : ScreenUtils.d2p(GameBridge.top(), 100) + 1;
                    View decor = GameBridge.top().getWindow().getDecorView();
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                        MotionEvent event = MotionEvent.obtain(0, 0, action,
                                Float.parseFloat(at[action == MotionEvent.ACTION_DOWN ? 0 : 1]), y, 0);
                        decor.dispatchTouchEvent(event);
                        event.recycle();
                    }
                    GameBridge.settle();
                } else {
                    Object result = GameBridge.call(line);
                    if (result != null) {
                        System.out.println(result);
                    }
                    GameBridge.settle();
                }
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
            print();
        }
    }

    /** The example's slide view: 60 by 200 pixels, a solid bar as wide as the rate. */
    private static final ISlideView SLIDE_VIEW = new ISlideView() {
        private final Paint paint = new Paint();

        public int getWidth() {
            return 60;
        }

        public int getHeight() {
            return 200;
        }

        public void onDraw(Canvas canvas, float rate) {
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(0, 0, rate, getHeight(), paint);
        }

        public boolean scrollVertical() {
            return false;
        }
    };

    private static void print() {
        Activity top = GameBridge.top();
        Dialog dialog = top == null ? null : GameBridge.dialog();
        String now = (top == null ? "none" : top.getClass().getSimpleName() + " " + top.getTitle())
                + (dialog != null ? " + " + dialog.getClass().getSimpleName() : "");
        if (!now.equals(screen)) {
            screen = now;
            System.out.println("[screen] " + now);
        }
        for (String line : StandIn.unprinted()) {
            System.out.println(line);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Constants.TAG);
        for (; logsSeen < logs.size(); logsSeen++) {
            if (logs.get(logsSeen).msg.startsWith("unity=>")) {
                System.out.println("[game] " + logs.get(logsSeen).msg.substring(7));
            }
        }
        for (String text : GameBridge.newToasts()) {
            System.out.println("[toast] " + text);
        }
        System.out.flush();
    }
}
