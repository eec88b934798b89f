/*
 * Holds the key name used for this app's SharedPreferences.
 */
package com.belvolor.huohuo.utils;

public class SharedPreferencesTag {
    // 当前应用设置的SharedPreferences使用的KEY
    public final static String DEMO_KEY = "demo_key";

}
