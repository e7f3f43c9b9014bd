/*
 * Holds an error code and a HomeInitData body; the getter for the body is named getHomeInitData,
 * not getData.
 */
package com.mirotro.promotion.entity.homeInit;

import java.io.Serializable;

public class HomeInit implements Serializable {
    private int error;
    private HomeInitData data;

    public int getError() {
        return error;
    }

    public HomeInitData getHomeInitData() {
        return data;
    }
}
