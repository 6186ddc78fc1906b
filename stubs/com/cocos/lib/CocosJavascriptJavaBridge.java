package com.cocos.lib;

import stub.StandIn;

/**
 * Stand-in for the Cocos engine's JS bridge: there is no JavaScript engine here, so each string is
 * recorded as "[js] ..." for the start to print and the tests to read.
 */
public class CocosJavascriptJavaBridge {

    public static void evalString(String value) {
        StandIn.record("js", value);
    }
}
