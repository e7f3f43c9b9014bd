/*
 * One entry that carries only a name string.
 */
package com.mirotro.promotion.entity.limit;

import java.io.Serializable;

public class LimitData implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
