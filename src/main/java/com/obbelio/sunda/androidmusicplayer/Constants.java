/*
 * Holds the intent action strings and the foreground notification id that the player's components
 * share.
 */
package com.obbelio.sunda.androidmusicplayer;

public class Constants {

    /**
     * Each action is namespaced with the app package so its intent cannot collide with another
     * app's actions.
     */
    public interface ACTION {
     public static String MAIN_ACTION = "com.obbelio.sunda.androidmusicplayer.action.main";
     public static String INIT_ACTION = "com.obbelio.sunda.androidmusicplayer.action.init";
     public static String PREV_ACTION = "com.obbelio.sunda.androidmusicplayer.action.prev";
     public static String PLAY_ACTION = "com.obbelio.sunda.androidmusicplayer.action.play";
     public static String NEXT_ACTION = "com.obbelio.sunda.androidmusicplayer.action.next";
     public static String STARTFOREGROUND_ACTION = "com.obbelio.sunda.androidmusicplayer.action.startforeground";
     public static String STOPFOREGROUND_ACTION = "com.obbelio.sunda.androidmusicplayer.action.stopforeground";
    }

    /**
     * Id for the notification shown while the service runs in the foreground.
     */
    public interface NOTIFICATION_ID {
     public static int FOREGROUND_SERVICE = 101;
    }
}
