/*
 * Holds an error code and a PlayerDetailsData body, read through getters only.
 */
package com.mirotro.promotion.entity.playerDetails;

import java.io.Serializable;

public class PlayerDetails implements Serializable {
    private int error;
    private PlayerDetailsData data;

    public int getError() {
        return error;
    }

    public PlayerDetailsData getData() {
        return data;
    }
}
