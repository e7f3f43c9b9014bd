/*
 * Holds an error code and a PlayerRechargeData body, which carries a player's name and an avatar
 * string.
 */
package com.mirotro.promotion.entity.playerRecharge;

import java.io.Serializable;

public class PlayerRecharge implements Serializable {
    private int error;
    private PlayerRechargeData data;

    public int getError() {
        return error;
    }

    public PlayerRechargeData getData() {
        return data;
    }
}
