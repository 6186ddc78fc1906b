package com.sollavio.little.cook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.peldevo.core.FlyNative;
import com.sollavio.unity.sdk.network.HttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** Starts the launcher activity of the manifest (the application is already created) and settles. */
    public static Activity start() {
        stack.clear();
        toastsSeen = 0;
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Calls "method arg ..." on GameActivity or FlyNative; "" is an empty argument. */
    public static Object call(String line) throws Exception {
        List<String> words = split(line);
        String name = words.remove(0);
        for (Class<?> type : new Class<?>[]{GameActivity.class, FlyNative.class}) {
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == words.size()) {
                    Object[] args = new Object[words.size()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = convert(method.getParameterTypes()[i], words.get(i));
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

    /** Calls and settles. */
    public static Object run(String line) throws Exception {
        Object result = call(line);
        settle();
        return result;
    }

    /**
     * Runs the main looper, delayed posts included, launches the activities the app started and
     * closes the ones that finished, until no request is in flight and nothing happened for 300 ms
     * (at most 15 s).
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15_000;
        long quietSince = System.currentTimeMillis();
        long clockBudget = 60_000;
        while (System.currentTimeMillis() < deadline) {
            looper.idle();
            boolean busy = launchStarted() | closeFinished() | inFlight() > 0;
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && clockBudget > 0) {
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
    public static void back() {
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
                controller.pause().stop().destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).resume();
                }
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
            return client == null ? 0 : client.dispatcher().runningCallsCount();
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
