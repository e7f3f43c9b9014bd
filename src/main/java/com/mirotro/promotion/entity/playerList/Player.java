package com.mirotro.promotion.entity.playerList;

/**
 * Flat record for one entry of a player listing, read and written only through getters and setters
 * that copy nothing and validate nothing. It has only the implicit no-argument constructor, so
 * every int field starts at 0 and every String field at null. Unlike the other player classes
 * here, it does not implement Serializable.
 */
public class Player {
    private String name;
    private String realname;
    private int threeDay;
    private int oneDay;
    private int id;
    private String avatar;
    /**
     * id and game_user_id are separate fields; their setters keep them independent, and nothing
     * ties one to the other.
     */
    private int game_user_id;
    /**
     * Stored as a String, unlike the int autoSaleCount in PlayerInitData. Code moving the value
     * between the two must convert it and handle null or non-numeric text.
     */
    private String autoSaleCount;
    private int autoSale;
    private int isVip;
    /**
     * gameNumCount and gameScoreCount are also Strings, so sums need parsing. Comparing them as
     * text would order "10" before "9".
     */
    private String gameNumCount;
    private String gameScoreCount;

    public String getGameNumCount() {
        return gameNumCount;
    }

    public void setGameNumCount(String gameNumCount) {
        this.gameNumCount = gameNumCount;
    }

    public String getGameScoreCount() {
        return gameScoreCount;
    }

    public void setGameScoreCount(String gameScoreCount) {
        this.gameScoreCount = gameScoreCount;
    }

    public String getAutoSaleCount() {
        return autoSaleCount;
    }

    public void setAutoSaleCount(String autoSaleCount) {
        this.autoSaleCount = autoSaleCount;
    }

    public int getAutoSale() {
        return autoSale;
    }

    public void setAutoSale(int autoSale) {
        this.autoSale = autoSale;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setThreeDay(int threeDay) {
        this.threeDay = threeDay;
    }

    public int getThreeDay() {
        return threeDay;
    }

    public void setOneDay(int oneDay) {
        this.oneDay = oneDay;
    }

    public int getOneDay() {
        return oneDay;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGame_user_id(int game_user_id) {
        this.game_user_id = game_user_id;
    }

    public int getGame_user_id() {
        return game_user_id;
    }
}
