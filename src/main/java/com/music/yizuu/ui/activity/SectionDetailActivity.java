/*
 * Shows one section's titles in a titled three-column grid, filled by a single network request.
 * start packs the list id, title, video type and data type into the intent extras. getTitleText
 * and initData read those extras back, so the screen needs to be launched through start. initData
 * builds the grid and its adapter before sending the request, and the success callback passes the
 * parsed entries and the extras to that adapter.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.ui.adapter.MovieGridAdapter;

/**
 * All titles of one movie home section ("see all"), as a three-column grid.
 */
public class SectionDetailActivity extends BaseActivity {

    /**
     * The extras use plain string keys, and getTitleText and initData must read them with exactly
     * these keys.
     */
    public static void start(Context context, String listId, String title, String videoType, String dataType) {
        Intent intent = new Intent(context, SectionDetailActivity.class);
        intent.putExtra("listId", listId);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        intent.putExtra("dataType", dataType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i22sensitive_moments;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        RecyclerView list = findViewById(R.id.ifhh);
        // Three spans per row, so 30 entries fill ten rows.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        final MovieGridAdapter.ThreeColumnAdapter adapter = new MovieGridAdapter.ThreeColumnAdapter(this);
        list.setAdapter(adapter);
        final String listId = getIntent().getStringExtra("listId");
        // Asks for page 1 with a page size of 30 for the section named by listId. No later page is
        // requested, so the grid shows only what this one call returns.
        ApiClient.requestTvShowList(1, 30, listId, 0, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                MovieListResponse result = JsonUtils.fromJson(body, MovieListResponse.class);
                // If the body fails to parse or has no data block, the grid stays empty.
                if (result != null && result.getData() != null) {
                    // The title and the two type extras go along with the entries, and the last
                    // argument is an empty string.
                    adapter.setData(result.getData().getTvshow_info(), getTitleText(), listId, getIntent().getStringExtra("videoType"), getIntent().getStringExtra("dataType"), "");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String body) {
            }
        });
    }
}
