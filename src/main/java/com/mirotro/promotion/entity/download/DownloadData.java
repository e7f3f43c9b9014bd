/*
 * Describes one downloadable entry: name, games, size, picture URL and download URL. All of them
 * are strings kept exactly as received, and size is not parsed into a number.
 */
package com.mirotro.promotion.entity.download;

import java.io.Serializable;

public class DownloadData implements Serializable {
    private String name;
    private String games;
    private String size;
    private String picurl;
    private String url;

    public String getName() {
        return name;
    }

    public String getGames() {
        return games;
    }

    public String getSize() {
        return size;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }
}
