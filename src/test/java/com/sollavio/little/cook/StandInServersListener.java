package com.sollavio.little.cook;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stub.StandInServers;

/** Registered in surefire (property "listener"): starts the stand-in servers once per test JVM. */
public class StandInServersListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServers.start();
    }
}
