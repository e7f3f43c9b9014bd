/*
 * One id and name pair; both values can only be read, through their getters.
 */
package com.mirotro.promotion.entity.memberInfoGroupName;

import java.io.Serializable;

public class MemberInfoGroupNameData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
