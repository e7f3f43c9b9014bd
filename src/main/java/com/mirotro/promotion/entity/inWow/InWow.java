/*
 * Holds a reply's error code, message text and an InWowData body; it has getters only, so callers
 * cannot change a parsed reply.
 */
package com.mirotro.promotion.entity.inWow;

import java.io.Serializable;

public class InWow implements Serializable {
    private int error;
    private String msg;
    private InWowData data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public InWowData getData() {
        return data;
    }
}
