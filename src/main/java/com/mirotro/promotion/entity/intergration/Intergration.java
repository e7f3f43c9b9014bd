/*
 * Holds a reply's error code, message text and an IntergrationData body; the three getters return
 * the stored values unchanged.
 */
package com.mirotro.promotion.entity.intergration;

import java.io.Serializable;

public class Intergration implements Serializable {
    private int error;
    private String msg;
    private IntergrationData data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public IntergrationData getData() {
        return data;
    }
}
