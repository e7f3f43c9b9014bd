/*
 * Holds appid, partnerid, prepayid, noncestr, timestamp, package and sign, all as strings. The
 * other fields match their JSON keys by name.
 */
package com.mirotro.promotion.entity.wechatpay;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class WeChatResultExt implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * The timestamp is kept as a string, exactly as received.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so Gson's SerializedName maps the JSON key "package" onto
     * packageStr.
     */
    @SerializedName("package")
    private String packageStr;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getSign() {
        return sign;
    }
}
