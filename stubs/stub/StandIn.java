package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in bookkeeping, not app code: what the stand-ins in stubs/ (the Cocos engine, the ad SDKs,
 * WeChat, Umeng, ...) were asked to do, one line each, for the start to print and the tests to read.
 */
public final class StandIn {
    private static final List<String> lines = new CopyOnWriteArrayList<>();
    private static int printed;

    private StandIn() {
    }

    /** Keeps one line, "[who] what". */
    public static void record(String who, String what) {
        lines.add("[" + who + "] " + what);
    }

    /** The lines of one stand-in, without the "[who] " prefix, oldest first. */
    public static List<String> of(String who) {
        List<String> result = new ArrayList<>();
        String prefix = "[" + who + "] ";
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                result.add(line.substring(prefix.length()));
            }
        }
        return result;
    }

    /** The lines not handed out by an earlier call, for the start to print. */
    public static synchronized List<String> unprinted() {
        List<String> result = new ArrayList<>(lines.subList(printed, lines.size()));
        printed += result.size();
        return result;
    }

    public static synchronized void clear() {
        lines.clear();
        printed = 0;
    }
}
