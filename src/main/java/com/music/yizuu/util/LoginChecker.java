package com.music.yizuu.util;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.newplayer.player.radio.BaseRadioPlayerActivity;
import com.music.yizuu.newplayer.player.radio.RadioPlayer;

import java.util.ArrayList;

/**
 * Radios kept on the device for a user who is not signed in: the radios played (uploaded as the
 * radio list once signed in) and the local favourites.
 */
public class LoginChecker {

    /** A station played, kept in a table of its own (radioplayed) beside the favourites. */
    @Table("radioplayed")
    static class PlayedRadio extends RadioFavorite {
    }

    public static void saveRadio(RadioFavorite radio) {
        LiteOrmHelper.getInstance().save(new Gson().fromJson(new Gson().toJson(radio), PlayedRadio.class));
    }

    public static ArrayList<RadioFavorite> getSavedRadios() {
        return LiteOrmHelper.getInstance().query(RadioFavorite.class);
    }

    public static ArrayList<RadioFavorite> getRadioList() {
        return new ArrayList<RadioFavorite>(LiteOrmHelper.getInstance().query(PlayedRadio.class));
    }

    /** Tells whether the radio playing now is a local favourite. */
    public static void checkFavourite(BaseRadioPlayerActivity.BooleanCallback callback) {
        RadioFavorite radio = RadioPlayer.currentRadio;
        boolean favourite = radio != null && radio.id != null && !LiteOrmHelper.getInstance()
                .query(QueryBuilder.create(RadioFavorite.class).whereEquals("id", radio.id)).isEmpty();
        callback.onResult(favourite);
    }
}
