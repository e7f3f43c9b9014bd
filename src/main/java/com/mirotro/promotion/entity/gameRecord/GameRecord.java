/*
 * An empty Serializable type with no fields; it carries no data.
 */
package com.mirotro.promotion.entity.gameRecord;

import java.io.Serializable;

public class GameRecord implements Serializable {
}
