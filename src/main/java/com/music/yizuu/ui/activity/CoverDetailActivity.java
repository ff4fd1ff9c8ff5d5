package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ui.fragment.PlaylistDetailFragment;

/**
 * Shows one online playlist (UIHelper.openDetailWithCover): hosts PlaylistDetailFragment, which
 * reads this intent's extras (key_id, KEY_type, SOURCE_FROM) as its arguments and puts the
 * playlist's name into the title view ihpj.
 */
public class CoverDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iczn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.ihpj)).setText(getIntent().getStringExtra("BUNDLE_KEY_TITLE"));
        if (savedInstanceState == null) {
            Fragment fragment = new PlaylistDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            setFragment(fragment, R.id.ifno);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b16forget_trigger;
    }
}
