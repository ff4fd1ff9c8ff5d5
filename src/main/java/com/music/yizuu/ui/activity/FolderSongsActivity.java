/*
 * Shows the songs of one local folder. The title comes from the FOLDERNAME extra, while the
 * FOLDERNAMEPATH and FOLDERSONGCOUNT extras are copied into a bundle for FolderSongsFragment,
 * which fills the container; the back icon only finishes the activity.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ui.fragment.FolderSongsFragment;

public class FolderSongsActivity extends BaseActivity {

    public static final String FOLDER_NAME_KEY = "FOLDERNAME";

    @BindView(R.id.dfbZ)
    ImageView ivBack;
    @BindView(R.id.doxb)
    FrameLayout flContainer;
    @BindView(R.id.dhFL)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ivBack and tvTitle must already be bound when super.onCreate returns, otherwise these
        // calls throw NullPointerException.
        ivBack.setOnClickListener(view -> finish());

        String folderName = getIntent().getStringExtra(FOLDER_NAME_KEY);
        tvTitle.setText(folderName);

        Bundle arguments = new Bundle();
        arguments.putString("FOLDERNAMEPATH", getIntent().getStringExtra("FOLDERNAMEPATH"));
        // A missing count arrives as 0 and a missing path as null.
        arguments.putInt("FOLDERSONGCOUNT", getIntent().getIntExtra("FOLDERSONGCOUNT", 0));
        FolderSongsFragment folderSongsFragment = FolderSongsFragment.newInstance(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.doxb, folderSongsFragment);
        // Runs on every onCreate, so after recreation a new fragment replaces the restored one.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.b9quote_overcoats;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
}
