/*
 * A player's name and avatar, both strings; the avatar is kept as given and is not loaded here.
 */
package com.mirotro.promotion.entity.playerRecharge;

import java.io.Serializable;

public class PlayerRechargeData implements Serializable {
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
