// Stands for the preferences helper of the m3u8 downloader library (com.hdl.m3u8, obfuscated
// b.b): a(context, key) reads the list of strings stored under key, here a JSON array text in the
// app's default preferences; an empty list when nothing is stored.
package com.hdl.m3u8.b;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static List<String> a(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
