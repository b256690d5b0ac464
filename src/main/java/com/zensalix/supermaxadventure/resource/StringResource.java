/*
 * Holds user-facing text as public static strings with built-in English defaults. Each field name
 * is the key looked up in the StringConfig sections, and a name found in neither the language
 * section nor the DEFAULT section leaves the field null after loading.
 */
package com.zensalix.supermaxadventure.resource;

/**
 * Default strings; loadStringResouceByLocal overwrites them from StringConfig.
 */
public class StringResource {
    /**
     * All fields are public and static, which PathLoader relies on: getFields skips non-public
     * fields, and Field.set gets no real instance.
     */
    public static String rateURL = "APP_PACKAGE_NAME";
    public static String appleURL = "itms-apps://itunes.apple.com/app/idAPP_STORE_ID";
    public static String noti_longtimenosee = "long time no see";
    public static String noti_life_full = "adam life is full, just Play now";
    public static String no_video_ready_toast = "the video is not ready, please try later";
    public static String houseAD_reward_coin_toast = "lol, you get reward coins";
    public static String reward_revivelife_toast = "congratulations, you revive";
    public static String reward_life_toast = "congratulations,you get a new life";
    public static String reward_burger_toast = "congratulations, you get a burger";
    public static String reward_cole_toast = "congratulations, you get a  cole";
    public static String reward_speedboots_toast = "congratulations, you get a new speedboots";
    public static String reward_baseball_toast = "congratulations, you get a baseball";
    public static String reward_gem_toast = "congratulations, you get gems";
    public static String reward_coin_toast = "congratulations, you get coins";
    public static String no_enough_coins_toast = "not enough coins";
}
