package com.sollavio.little.cook;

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
 * bridge calls from standard input, one a line ("method arg ..."; "home" and "back" press those
 * keys), and prints what each returns and what the stand-ins were asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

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
                } else if (line.equals("back")) {
                    GameBridge.back();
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
        for (String line : StandIn.unprinted()) {
            System.out.println(line);
        }
        for (String text : GameBridge.newToasts()) {
            System.out.println("[toast] " + text);
        }
        System.out.flush();
    }
}
