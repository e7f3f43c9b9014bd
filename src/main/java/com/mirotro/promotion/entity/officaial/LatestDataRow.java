/*
 * One latest-news row with a title, a thumbnail string, a begin_time and a description. All are
 * strings returned as received, and begin_time is not parsed into a date.
 */
package com.mirotro.promotion.entity.officaial;

import java.io.Serializable;

public class LatestDataRow implements Serializable {
    private String title;
    private String thumbnail;
    private String begin_time;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getDescription() {
        return description;
    }
}
