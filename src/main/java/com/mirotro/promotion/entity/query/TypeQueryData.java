/*
 * Wraps a single list of TypeQueryDataType. The setter stores the list reference and the getter
 * returns that same reference, which is null until set.
 */
package com.mirotro.promotion.entity.query;

import java.io.Serializable;
import java.util.List;

public class TypeQueryData implements Serializable {
    private List<TypeQueryDataType> type ;


    public void setType(List<TypeQueryDataType> type) {
        this.type = type;
    }
    public List<TypeQueryDataType> getType() {
        return type;
    }

}
