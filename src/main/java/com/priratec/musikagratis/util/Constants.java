/*
 * Holds shared settings: the API base URL, client id query strings for requests, and a fixed ad
 * frequency.
 */
package com.priratec.musikagratis.util;

import java.util.Random;

public class Constants {

    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static String[] KEYS = {"client_id=YOUR_SOUNDCLOUD_CLIENT_ID_1", "client_id=YOUR_SOUNDCLOUD_CLIENT_ID_2"};

    // Picks one of the configured client ids at random
    public static String getKEY() {
        // The index runs from 0 to KEYS.length-1, so with two keys each comes back about half the
        // time.
        int idx = new Random().nextInt(KEYS.length);
        return KEYS[idx];
    }

    public static String BASE = "https://api.soundcloud.com";

    public static int adsFrequency() {
        return 50;
    }
}
