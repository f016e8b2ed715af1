/*
 * Extends the UMeng WeChat callback activity unchanged, inheriting all of its handling.
 */
package com.zenverio.umeng_share_sdk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
