/*
 * Wraps the row list of AnnouncementDataRow entries; getRow returns the list itself.
 */
package com.mirotro.promotion.entity.officaial;

import java.io.Serializable;
import java.util.List;

public class AnnouncementData implements Serializable {
    private List<AnnouncementDataRow> row;

    public List<AnnouncementDataRow> getRow() {
        return row;
    }
}
