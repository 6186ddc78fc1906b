/*
 * Declares one method, SpAdtoGame, that takes no arguments and returns nothing.
 */
package com.sollavio.ytBUIS.ytinf;

public interface SplashAdInf {
    public void SpAdtoGame();
}
