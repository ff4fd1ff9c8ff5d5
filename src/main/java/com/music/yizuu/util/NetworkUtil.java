package com.music.yizuu.util;

import android.content.Context;

import com.music.yizuu.data.bean.RadioFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * Network state as the radio screens ask for it, and the radios made favourite on the device
 * (table radiofav) that the radio lists show first.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return NetworkHelper.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isConnected(context);
    }

    public static List<RadioFavorite> getCachedRadios() {
        return LoginChecker.getSavedRadios();
    }

    public static List<RadioFavorite> getFavoriteRadios() {
        return LoginChecker.getSavedRadios();
    }

    public static ArrayList<RadioFavorite> getRadioFavorites() {
        return LoginChecker.getSavedRadios();
    }

    /** Plays the station in the radio player. */
    public static void openRadio(Context context, RadioFavorite radio) {
        PlayerLauncher.play(context, radio, "", 0, 0, 0, 0);
    }
}
