/*
 * Reuses DaikaiActivity's WebView screen, but loads the URL from MyApplication's getWowQuery data.
 */
package com.mirotro.promotion.activity;

import com.mirotro.promotion.application.MyApplication;

/**
 * 充值记录查询页面
 */
public class WowQueryActivity extends DaikaiActivity {

    @Override
    protected String getAddress() {
        return MyApplication.getApp().getWowQuery().getData().getUrl();
    }
}
