/*
 * Static openers pack url, optional title and source into the intent and start this screen.
 * onCreate shows the title only when it is non-empty and adds the page fragment only on a fresh
 * start, since after recreation the fragment manager restores it. onResume and onPause find that
 * fragment by its container id and resume or pause its web view.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.music.yizuu.R;
import com.music.yizuu.ui.fragment.YoutubeFragment;

/**
 * Shows a web page (YoutubeFragment, which reads "baseUrl" and "source" from this intent) under a
 * header with a back button and the page title.
 */
public class ContainerActivity extends AppCompatActivity {

    /**
     * Header and title views, assigned in onCreate; null before it.
     */
    public View ly_header_all;
    public TextView tv_title;

    public static void openWithBaseUrl(Context context, String url, String source) {
        // Passes a null title, which onCreate skips, leaving the title text as the layout has it.
        openWithTitle(context, url, null, source);
    }

    public static void openWithTitle(Context context, String url, String title, String source) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("baseUrl", url);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ly_header_all = findViewById(R.id.container_header);
        tv_title = findViewById(R.id.container_title);
        findViewById(R.id.container_back).setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Adding only without saved state avoids a second page fragment after recreation, when the
        // fragment manager restores the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_content, YoutubeFragment.create())
                    .commit();
        }
    }

    /** The page is the one shown here, so it offers its actions while this screen is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        // Applies any still-pending fragment transaction so the lookup below sees the page added
        // in onCreate.
        getSupportFragmentManager().executePendingTransactions();
        YoutubeFragment page = (YoutubeFragment) getSupportFragmentManager().findFragmentById(R.id.container_content);
        if (page != null) {
            page.resumeWebView();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the web view before super.onPause, the mirror of onResume, which resumes it after
        // super.onResume.
        YoutubeFragment page = (YoutubeFragment) getSupportFragmentManager().findFragmentById(R.id.container_content);
        if (page != null) {
            page.pauseWebView();
        }
        super.onPause();
    }
}
