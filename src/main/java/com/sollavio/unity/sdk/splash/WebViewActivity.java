/*
 * Fills itself with a WebView that loads one of two bundled asset pages, chosen by the int extra
 * tag.
 */
package com.sollavio.unity.sdk.splash;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 协议页面：tag 1 用户服务协议，2 隐私政策
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Any value but 2, including a missing extra that defaults to 1, shows the user agreement.
        if (getIntent().getIntExtra("tag", 1) == 2) {
            setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            setTitle("用户服务协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }
}
