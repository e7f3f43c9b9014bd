package com.mirotro.promotion.entity.officaial;

import java.io.Serializable;

public class HelpDataRow implements Serializable {
    private int id;
    private String title;
    private String color;
    private int read;
    private String create_time;
    private String webview;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public int getRead() {
        return read;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getWebview() {
        return webview;
    }
}
