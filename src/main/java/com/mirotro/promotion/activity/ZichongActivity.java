/*
 * Reuses DaikaiActivity's WebView screen, but loads the URL from MyApplication's getAutoSaleStatus
 * data.
 */
package com.mirotro.promotion.activity;

import com.mirotro.promotion.application.MyApplication;

/**
 * 自动代充页面
 */
public class ZichongActivity extends DaikaiActivity {

    @Override
    protected String getAddress() {
        return MyApplication.getApp().getAutoSaleStatus().getData().getUrl();
    }
}
