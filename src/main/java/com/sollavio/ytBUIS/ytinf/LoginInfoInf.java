/*
 * Declares two methods an implementer defines: one takes user id, token, nickname and avatar
 * strings, the other an error string.
 */
package com.sollavio.ytBUIS.ytinf;

public interface LoginInfoInf {
     public void loginSuccess(String userId, String token, String nickname, String avatar);
     public void loginFail(String err);
}
