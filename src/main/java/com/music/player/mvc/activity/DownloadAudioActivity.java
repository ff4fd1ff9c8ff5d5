package com.music.player.mvc.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.music.yizuu.mvc.fragment.DownloadedSongsFragment;

/**
 * The downloaded audio page the library screen opens: the downloaded songs page
 * (DownloadedSongsFragment) on a screen of its own.
 */
public class DownloadAudioActivity extends BaseInitialActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DownloadedSongsFragment()).commit();
        }
    }
}
