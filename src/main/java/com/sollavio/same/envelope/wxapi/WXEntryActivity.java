/*
 * Entry point for WeChat callbacks here; all handling is inherited from WxAuthActivity.
 */
package com.sollavio.same.envelope.wxapi;

import com.sollavio.unity.sdk.WxAuthActivity;

public class WXEntryActivity extends WxAuthActivity {
}
