/*
 * Holds the log tag used by MainActivity's observer logging.
 */
package com.dalrerio.game.base;

public class Constants {
    public static final String TAG="EagleSDK-Shell";
}
