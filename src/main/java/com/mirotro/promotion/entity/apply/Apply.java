/*
 * Holds an error code and an ApplyData body; it is Serializable so it can travel inside an Intent
 * or Bundle.
 */
package com.mirotro.promotion.entity.apply;

import java.io.Serializable;

public class Apply implements Serializable {
    private int error;
    private ApplyData data;

    public int getError() {
        return error;
    }

    public ApplyData getData() {
        return data;
    }
}
