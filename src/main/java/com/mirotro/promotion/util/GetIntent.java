/*
 * Builds an Intent that opens this app's page in system settings, addressed by a package: URI;
 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
 */
package com.mirotro.promotion.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的设置详情页
 */
public class GetIntent {

    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
