/*
 * One row with a title and a status, both kept as strings rather than numbers.
 */
package com.mirotro.promotion.entity.intergration;

import java.io.Serializable;

public class IntergrationDataRow implements Serializable {
    private String title;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
