/*
 * Holds a reply's error code, message text and a ScoreDetailsData body; the getters return the
 * stored values.
 */
package com.mirotro.promotion.entity.scoreDetails;

import java.io.Serializable;

public class ScoreDetails implements Serializable {
    private int error;
    private String msg;
    private ScoreDetailsData data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public ScoreDetailsData getData() {
        return data;
    }
}
