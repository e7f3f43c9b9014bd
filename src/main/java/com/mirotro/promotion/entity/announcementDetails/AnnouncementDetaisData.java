/*
 * Holds an announcement's title, content, signature and creation time as strings; the getters
 * return them unchanged, and create_time stays in its raw string form.
 */
package com.mirotro.promotion.entity.announcementDetails;

public class AnnouncementDetaisData {
    private String title;
    private String content;
    private String signature;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSignature() {
        return signature;
    }

    public String getCreate_time() {
        return create_time;
    }
}
