package com.sollavio.little.cook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.LoginCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

/**
 * Not a test (its name is outside surefire's includes): the app's run, started by StartApp. Reads
 * bridge calls from standard input, one a line ("method arg ..."; "home" sends the app to the
 * background, "resume" brings it back; "press back" is the back key; "tap <text>" taps what shows
 * that text; "open <Activity>" starts a manifest activity; "channel <name>" sets the manifest's
 * channel; "toSplashDialog" and "startWebView <tag>" call those of YTBusiSdk), and prints what each
 * returns, the screen, and what the stand-ins were asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private static String screen;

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
                } else if (line.equals("toSplashDialog")) {
                    YTBusiSdk.toSplashDialog(GameBridge.top(), new LoginCallback() {
                        @Override
                        public void onSuccess(String userId, String isFirst, String isOpen, String groupId) {
                            System.out.println("[login] onSuccess " + userId + " " + isFirst + " " + isOpen + " " + groupId);
                        }

                        @Override
                        public void onFailure(String msg) {
                            System.out.println("[login] onFailure " + msg);
                        }
                    }, "");
                    GameBridge.settle();
                } else if (line.startsWith("startWebView ")) {
                    YTBusiSdk.startWebView(GameBridge.top(), Integer.parseInt(line.substring(13).trim()));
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
        for (String text : GameBridge.newToasts()) {
            System.out.println("[toast] " + text);
        }
        System.out.flush();
    }
}
