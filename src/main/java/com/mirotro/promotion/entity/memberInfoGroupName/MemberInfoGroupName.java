/*
 * Holds a reply's error code, message text and a list of MemberInfoGroupNameData entries, each an
 * id and a name; the list is returned without copying.
 */
package com.mirotro.promotion.entity.memberInfoGroupName;

import java.io.Serializable;
import java.util.List;

public class MemberInfoGroupName implements Serializable {
    private int error;
    private String msg;
    private List<MemberInfoGroupNameData> data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<MemberInfoGroupNameData> getData() {
        return data;
    }
}
