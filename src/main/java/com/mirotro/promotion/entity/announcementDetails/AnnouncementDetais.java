/*
 * Holds one announcement-detail reply: an error code and an AnnouncementDetaisData body, read
 * through getters only.
 */
package com.mirotro.promotion.entity.announcementDetails;

public class AnnouncementDetais {
    private int error;
    private AnnouncementDetaisData data;

    public int getError() {
        return error;
    }

    public AnnouncementDetaisData getData() {
        return data;
    }
}
