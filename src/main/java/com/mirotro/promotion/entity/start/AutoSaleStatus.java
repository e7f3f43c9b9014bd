/*
 * Holds an error code, a message and a StartAddress whose url ZichongActivity loads; DaikaiStatus
 * extends this class and has the same shape.
 */
package com.mirotro.promotion.entity.start;

import java.io.Serializable;

public class AutoSaleStatus implements Serializable {
    private int error;
    private String msg;
    private StartAddress data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public StartAddress getData() {
        return data;
    }
}
