/*
 * Lets the user pick local songs and save them to a playlist. Intent extras choose between all
 * local music and one folder. The presenter loads the songs, and showMusics copies them into the
 * list the adapter already holds. A header checkbox, also toggled by the right-hand text, selects
 * or clears every row and swaps the label. The save button opens AddToPlaylistDialog only when at
 * least one song is selected, and the screen closes once the dialog reports a result.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.presenter.LocalMusicPresenter;
import com.music.yizuu.view.MusicListView;
import com.music.yizuu.ui.adapter.LocalMusicAdapter.LocalSongAdapter;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

public class SavePlaylistActivity extends MvpActivity implements CompoundButton.OnCheckedChangeListener, MusicListView {


    @BindView(R.id.ihun)
    View savePlayList;
    @BindView(R.id.iazf)
    RecyclerView listView;
    @BindView(R.id.inns)
    CheckBox checkBox;
    @BindView(R.id.ifgk)
    TextView tvRightText;
    @BindView(R.id.igvr)
    TextView tv_add_list;
    /**
     * These intent extra keys are read in onCreate. A caller sets IS_ALL_LOCAL to list all local
     * music, or passes a folder path.
     */
    public static final String EXTRA_IS_ALL_LOCAL = "IS_ALL_LOCAL";
    public static final String EXTRA_PATH_FOLDER = "PATH_FOLDER";

    private LocalSongAdapter adapter;
    private List<LocalMusic> localMusicList;
    boolean isAllLocal;
    String pathFolder;
    boolean isChecking = false;

    @Override
    protected BasePresenter createPresenter() {
        // This delegates to newPresenter, so a subclass can override that method to supply a
        // different presenter.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag means false. A missing folder leaves pathFolder null, and both are passed
        // to the presenter unchanged.
        isAllLocal = getIntent().getBooleanExtra(EXTRA_IS_ALL_LOCAL, false);
        pathFolder = getIntent().getStringExtra(EXTRA_PATH_FOLDER);
        initToolBar(StringResources.getInstance().getString(449));
        tvRightText.setText(StringResources.getInstance().getString(540));
        tvRightText.setVisibility(View.VISIBLE);

        // The adapter keeps this same list instance. showMusics refills it in place rather than
        // replacing it, so the adapter sees the new rows.
        localMusicList = new ArrayList<>();
        adapter = new LocalSongAdapter(this, localMusicList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        checkBox.setChecked(false);
        checkBox.setVisibility(View.VISIBLE);
        // The listener is attached after setChecked(false), so that initial reset does not fire
        // onCheckedChanged.
        checkBox.setOnCheckedChangeListener(this);

        // The presenter is cast to LocalMusicPresenter, which holds for the one newPresenter
        // creates. The load is skipped when no presenter exists.
        if(presenter != null){
            ((LocalMusicPresenter) presenter).loadLocalMusic(isAllLocal, pathFolder);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.n8author_center;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
       tv_add_list.setText(StringResources.getInstance().getString(159));
    }

    protected LocalMusicPresenter newPresenter() {
        return new LocalMusicPresenter(this);
    }

    @OnClick({R.id.ifgk, R.id.ihun})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ihun:
                showSavePlaylistDialog();
                break;
            case R.id.ifgk:
                // Toggling the checkbox from code fires onCheckedChanged, so the label and
                // selection update there, not here.
                checkBox.setChecked(!checkBox.isChecked());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.inns:
                // Checked shows string 589 and selects every row. Unchecked shows 540 and clears
                // the selection.
                tvRightText.setText(isChecked ? StringResources.getInstance().getString(589) : StringResources.getInstance().getString(540));
                if (adapter != null) {
                    adapter.selectAll(isChecked);
                }
                break;
        }
    }

    @Override
    public void showMusics(List<LocalMusic> localMusics) {
        // Clears the list before appending, so a repeat load replaces the rows instead of
        // duplicating them.
        localMusicList.clear();
        localMusicList.addAll(localMusics);
        adapter.notifyDataSetChanged();
    }

    private void showSavePlaylistDialog() {

        // With no adapter, a null selection or an empty one, the button does nothing.
        if (adapter != null && adapter.getSelectedMusics() != null && adapter.getSelectedMusics().size() > 0) {
            List<LocalMusic> selectedMusics = adapter.getSelectedMusics();
            AddToPlaylistDialog addPlayMusicDialog = new AddToPlaylistDialog(SavePlaylistActivity.this, selectedMusics, false);
            addPlayMusicDialog.setResultCallback(new AddToPlaylistDialog.ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    // The screen closes on any result, whether success is true or false.
                    finish();
                }
            });
            // The check keeps the same dialog from being shown twice.
            if (!addPlayMusicDialog.isShowing()) {
                addPlayMusicDialog.show();
            }
        }


    }


}
