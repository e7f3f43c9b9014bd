/*
 * An empty Serializable type that declares no fields or methods.
 */
package com.mirotro.promotion.entity.query;

import java.io.Serializable;

public class TypeQueryDataType implements Serializable {
}
