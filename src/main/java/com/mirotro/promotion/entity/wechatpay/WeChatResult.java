/*
 * Wraps a single WeChatResultExt, reached through getExt.
 */
package com.mirotro.promotion.entity.wechatpay;

import java.io.Serializable;

public class WeChatResult implements Serializable {
    private WeChatResultExt ext;

    public WeChatResultExt getExt() {
        return ext;
    }
}
