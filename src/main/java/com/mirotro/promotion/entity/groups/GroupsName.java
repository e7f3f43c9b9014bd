/*
 * Holds a reply with an error code, a message and a list of GroupsNameData groups; the list is
 * returned as stored, not copied.
 */
package com.mirotro.promotion.entity.groups;

import java.io.Serializable;
import java.util.List;

public class GroupsName implements Serializable {
    private int error;
    private String msg;
    private List<GroupsNameData> data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<GroupsNameData> getData() {
        return data;
    }
}
