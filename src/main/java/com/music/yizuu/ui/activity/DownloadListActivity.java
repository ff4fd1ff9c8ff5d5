/*
 * Opens a list of one series' downloaded episodes: start packs the key and title into the intent,
 * and onCreate reads them back to set the header and fill MovieQueueAdapter from
 * CollectionManager.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.ui.adapter.MovieQueueAdapter;

/**
 * The downloaded episodes of one series (its key movieId@@TV... and title): each plays, pauses or
 * resumes from its row (MovieQueueAdapter).
 */
public class DownloadListActivity extends BaseActivity {

    /**
     * listId is the key that onCreate passes to CollectionManager.getEpisodes; title becomes the
     * header text.
     */
    public static void start(Context context, String listId, String title, int source) {
        Intent intent = new Intent(context, DownloadListActivity.class);
        intent.putExtra("list_id", listId);
        intent.putExtra("title", title);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.ihpj)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iczn).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.ifhh);
        // A RecyclerView shows no rows until it has a layout manager, so this must be set before
        // items appear.
        list.setLayoutManager(new LinearLayoutManager(this));
        MovieQueueAdapter adapter = new MovieQueueAdapter(this);
        // The episodes are read once, when the screen is created; nothing in this activity reloads
        // them later.
        adapter.setItems(CollectionManager.getInstance().getEpisodes(getIntent().getStringExtra("list_id")));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_list_episodes;
    }

    @Override
    protected String pageName() {
        return null;
    }
}
