/*
 * A flat update reply: an error code plus version, description, url, size, path and ip strings at
 * the top level, with no nested data object. Version and size are strings, so any comparing or
 * formatting is left to whoever reads them.
 */
package com.mirotro.promotion.entity.update;

import java.io.Serializable;

public class Update implements Serializable {
    private int error;
    private String version;
    private String description;
    private String url;
    private String size;
    private String path;
    private String ip;

    public int getError() {
        return error;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getIp() {
        return ip;
    }
}
