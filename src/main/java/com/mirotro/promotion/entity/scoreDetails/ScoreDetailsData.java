/*
 * Serializable holder for one game record: its name, creation time, room key and the per-player
 * ScoreDetailsDataInfo entries, reached through plain getters and setters. All fields stay null
 * until set.
 */
package com.mirotro.promotion.entity.scoreDetails;

import java.io.Serializable;
import java.util.List;

public class ScoreDetailsData implements Serializable {

    private String game_name;
    private String create_time; //游戏时间
    private String room_key;  // 房间号
    /**
     * Null until setInfo is called; it holds one entry per player with that player's score.
     */
    private List<ScoreDetailsDataInfo> info; // 赛况列表

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_name() {
        return this.game_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setRoom_key(String room_key) {
        this.room_key = room_key;
    }

    public String getRoom_key() {
        return this.room_key;
    }

    public void setInfo(List<ScoreDetailsDataInfo> info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, so callers that change it also change this record.
     */
    public List<ScoreDetailsDataInfo> getInfo() {
        return this.info;
    }

}
