/*
 * Carries a single url string, which DaikaiActivity and ZichongActivity read.
 */
package com.mirotro.promotion.entity.start;

import java.io.Serializable;

public class StartAddress implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
