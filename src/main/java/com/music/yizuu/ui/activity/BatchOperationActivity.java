package com.music.yizuu.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.yizuu.ui.fragment.DownloadsFragment;
import com.music.yizuu.ui.fragment.FragmentArgs;

/**
 * The batch operation screen of the downloads: DownloadsFragment for the musicType extra (0 the
 * MP3 downloads, 1 the MP4 ones), where downloads are picked to delete or add to a playlist.
 */
public class BatchOperationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    DownloadsFragment.newInstance(getIntent().getIntExtra(FragmentArgs.EXTRA_MUSIC_TYPE, 0))).commit();
        }
    }
}
