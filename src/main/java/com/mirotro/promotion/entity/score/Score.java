/*
 * Holds an error code and a ScoreData body, read through two getters.
 */
package com.mirotro.promotion.entity.score;

import java.io.Serializable;

public class Score implements Serializable {
    private int error;
    private ScoreData data;

    public int getError() {
        return error;
    }

    public ScoreData getData() {
        return data;
    }
}
