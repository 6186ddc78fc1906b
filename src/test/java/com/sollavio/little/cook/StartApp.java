package com.sollavio.little.cook;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.StandInServers;

/** The start (run-app.sh): the stand-in servers, then the app in a Robolectric sandbox (AppConsole). */
public class StartApp {
    public static void main(String[] args) throws Exception {
        StandInServers.start();
        Result result = new JUnitCore().run(AppConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
