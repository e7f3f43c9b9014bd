/*
 * Holds an error code and a DaiKaiData body, read through getters only; it is Serializable for
 * passing between components.
 */
package com.mirotro.promotion.entity.daikai;

import java.io.Serializable;

public class DaiKai implements Serializable {
    private int error;
    private DaiKaiData data;

    public int getError() {
        return error;
    }

    public DaiKaiData getData() {
        return data;
    }
}
