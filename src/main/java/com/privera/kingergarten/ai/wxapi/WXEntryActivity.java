package com.privera.kingergarten.ai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privera.kingergarten.common.third.share.WxUtil;

/**
 * WeChat delivers login and share answers to this activity. WxUtil handles them, then it closes.
 */
public class WXEntryActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WxUtil.INSTANCE.entryInit(getIntent());
    finish();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    WxUtil.INSTANCE.entryResult(intent);
    finish();
  }
}
