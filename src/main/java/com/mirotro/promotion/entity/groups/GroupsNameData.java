/*
 * One group: its id, its name, the manageGameUserId value and its member list of
 * GroupsNameDataMember entries. The getters return the stored values, and the list is not copied.
 */
package com.mirotro.promotion.entity.groups;

import java.io.Serializable;
import java.util.List;

public class GroupsNameData implements Serializable {
    private int id;
    private String name;
    private int manageGameUserId;
    private List<GroupsNameDataMember> member;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getManageGameUserId() {
        return manageGameUserId;
    }

    public List<GroupsNameDataMember> getMember() {
        return member;
    }
}
