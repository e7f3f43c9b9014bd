/*
 * An empty Serializable type with no fields or methods.
 */
package com.mirotro.promotion.entity.scoreList;

import java.io.Serializable;

public class ScoreList implements Serializable {
}
