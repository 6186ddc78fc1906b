package com.sollavio.little.cook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.core.FlyNative;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.ytBUIS.YTBusiSdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.StandIn;

/**
 * The Cocos engine's and the Android system's part, for the start and the tests: launches the app
 * from its manifest, calls the game's bridge methods (public static methods of GameActivity and
 * FlyNative) as the engine's JS-to-Java bridge does, and runs the main looper, starting each
 * activity the app asks for, until the app is quiet.
 */
public final class GameBridge {
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static int toastsSeen;

    private GameBridge() {
    }

    /**
     * Starts the launcher activity of the manifest (the application is already created) and settles.
     * First the system's part on a device: the sticky battery broadcast and the device's ANDROID_ID.
     */
    public static Activity start() {
        stack.clear();
        toastsSeen = 0;
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    String.format("%016x", new Random().nextLong()));
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Calls "method arg ..." on GameActivity or FlyNative, else on YTBusiSdk as an SDK caller would;
     * "" is an empty argument. An Activity or Context parameter gets the top activity, a callback
     * interface one that records each call as "[callback] method args"; the words fill the others.
     */
    public static Object call(String line) throws Exception {
        List<String> words = split(line);
        String name = words.remove(0);
        for (Class<?> type : new Class<?>[]{GameActivity.class, FlyNative.class, YTBusiSdk.class}) {
            for (Method method : type.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                int filled = 0;
                for (Class<?> parameter : types) {
                    filled += Context.class.isAssignableFrom(parameter) || parameter.isInterface() ? 1 : 0;
                }
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && types.length - filled == words.size()) {
                    Object[] args = new Object[types.length];
                    for (int i = 0, word = 0; i < args.length; i++) {
                        args[i] = Context.class.isAssignableFrom(types[i]) ? top()
                                : types[i].isInterface() ? callback(types[i]) : convert(types[i], words.get(word++));
                    }
                    try {
                        return method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + words.size() + " argument(s)");
    }

    /** A callback that records each call it receives with its arguments, as "[callback] ...". */
    private static Object callback(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder line = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(arg);
            }
            StandIn.record("callback", line.toString());
            return null;
        });
    }

    /** Calls and settles. */
    public static Object run(String line) throws Exception {
        Object result = call(line);
        settle();
        return result;
    }

    /**
     * Runs the main looper, launches the activities the app started and closes the ones that
     * finished, until no request or background task is in flight and nothing happened for 300 ms
     * (at most 15 s). While nothing is in flight the clock moves on to the next delayed post.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15_000;
        long quietSince = System.currentTimeMillis();
        long clockBudget = 60_000;
        while (System.currentTimeMillis() < deadline) {
            looper.idle();
            boolean waiting = inFlight() > 0;
            boolean busy = launchStarted() | closeFinished() | waiting;
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && clockBudget > 0 && !waiting) {
                long wait = Math.max(1, next - SystemClock.uptimeMillis());
                looper.idleFor(Duration.ofMillis(wait));
                clockBudget -= wait;
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            sleep();
        }
    }

    /** Sets the manifest's UMENG_CHANNEL, as another build of the app would have it. */
    public static void channel(String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", name);
    }

    /** The dialog showing over the top activity, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && context != top()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context != null && context == top() ? dialog : null;
    }

    /** The user's tap on the visible view (or link) showing text, in the top dialog or else the top activity. */
    public static boolean tap(String text) {
        return tap((dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView(), text);
    }

    /** The back key, to the top dialog or else the top activity, then settles. */
    public static void pressBack() {
        Dialog dialog = dialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else {
                top().dispatchKeyEvent(event);
            }
        }
        settle();
    }

    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        } else if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        } else if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
                if (shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString().equals(text)) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The text of the latest toast, when one was shown since the last call. */
    public static List<String> newToasts() {
        List<String> texts = new ArrayList<>();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /**
     * "type code" of each request the stand-in game server has served in this JVM. The server runs
     * outside Robolectric's sandbox, so its class is reached through the system class loader.
     */
    @SuppressWarnings("unchecked")
    public static List<String> served() throws Exception {
        return (List<String>) ClassLoader.getSystemClassLoader().loadClass("stub.GameServer")
                .getMethod("served").invoke(null);
    }

    /** The home key: the app goes to the background. */
    public static void home() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        settle();
    }

    /** Back from the background. */
    public static void resume() {
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    private static boolean launchStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return false;
        }
        launch(intent);
        return true;
    }

    private static void launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("[system] start " + intent);
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
    }

    private static boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume();
                }
                controller.stop().destroy();
                closed = true;
            }
        }
        return closed;
    }

    private static int inFlight() {
        try {
            Field field = HttpClient.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            return (client == null ? 0 : client.dispatcher().runningCallsCount()) + tasks.getActiveCount()
                    + tasks.getQueue().size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        return word;
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.trim().toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (word == null) {
                    word = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                if (word == null) {
                    word = new StringBuilder();
                }
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
