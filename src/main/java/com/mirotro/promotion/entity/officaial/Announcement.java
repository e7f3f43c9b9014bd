/*
 * Holds an error code and an AnnouncementData body, whose row list holds the announcements.
 */
package com.mirotro.promotion.entity.officaial;

import java.io.Serializable;

public class Announcement implements Serializable {
    private int error;
    private AnnouncementData data;

    public int getError() {
        return error;
    }

    public AnnouncementData getData() {
        return data;
    }
}
