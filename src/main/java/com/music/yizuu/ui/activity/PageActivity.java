package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;

/**
 * The page host: shows the page that BUNDLE_KEY_PAGE names (a PageType value), handing the page
 * the BUNDLE_KEY_ARGS bundle as its arguments and showing its BUNDLE_KEY_TITLE as the title.
 * UIHelper starts it under the name FeedbackActivity (an alias in the manifest).
 */
public class PageActivity extends AppCompatActivity {

    /** The page fragments by PageType value. */
    private static final String[] PAGES = {
            null,
            "com.music.yizuu.ui.fragment.SettingsFragment",
            "com.music.yizuu.ui.fragment.FeedbackFragment",
            "com.music.yizuu.ui.fragment.AboutFragment",
            "com.music.yizuu.ui.fragment.AgreementFragment",
            "com.music.yizuu.ui.fragment.EditProfileFragment",
            "com.music.yizuu.ui.fragment.PlaylistSongsFragment",
            "com.music.yizuu.ui.fragment.TagPlaylistFragment",
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        findViewById(R.id.container_back).setOnClickListener(v -> onBackPressed());
        Bundle args = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if (args == null) args = new Bundle();
        String title = args.getString("BUNDLE_KEY_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            ((android.widget.TextView) findViewById(R.id.container_title)).setText(title);
        }
        if (savedInstanceState == null) {
            int page = getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0);
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), PAGES[page]);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_content, fragment)
                    .commit();
        }
    }

    /** The page may take the back key first (EditProfileFragment sends its edits then). */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container_content);
        if (page instanceof BaseFragment && ((BaseFragment) page).onBackPressed()) return;
        super.onBackPressed();
    }
}
