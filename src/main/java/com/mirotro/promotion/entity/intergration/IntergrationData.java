/*
 * Holds one record of award figures and text, with a list of IntergrationDataRow entries attached
 * through awardRate. Each setter stores its argument as given and each getter returns it
 * unchanged. Unset int fields read as 0, and unset String or list fields read as null.
 */
package com.mirotro.promotion.entity.intergration;

import java.io.Serializable;
import java.util.List;

public class IntergrationData implements Serializable {
    private int award;
    /**
     * The list is kept by reference, so changes made later through the caller's list, or through
     * the list getAwardRate returns, are seen by this object.
     */
    private List<IntergrationDataRow> awardRate;
    private String current;
    private String remark;
    private String title;
    private int waitGetAward;

    public void setWaitGetAward(int waitGetAward) {
        this.waitGetAward = waitGetAward;
    }

    public int getWaitGetAward() {
        return waitGetAward;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getAward() {
        return award;
    }

    public void setAwardRate(List<IntergrationDataRow> awardRate) {
        this.awardRate = awardRate;
    }

    public List<IntergrationDataRow> getAwardRate() {
        return awardRate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getCurrent() {
        return current;
    }
}
