/*
 * Lets the user tick local songs and save them to a playlist. onCreate reads the all-local flag
 * and a folder path from the intent, builds the list around the songs field and asks the presenter
 * to load. The presenter answers through showMusics. The right-hand text toggles the select-all
 * checkbox, whose listener relabels the text and selects or clears every row in the adapter. The
 * save view opens a playlist dialog with the selected songs and closes the activity when the
 * dialog completes.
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
import com.music.yizuu.presenter.LocalMusicPresenter;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.ui.adapter.LocalMusicAdapter.LocalSongAdapter;
import com.music.yizuu.ui.dialogs.SavePlaylistDialog;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.view.MusicListView;

import java.util.ArrayList;
import java.util.List;

public class LocalSongPickActivity extends MvpActivity<LocalMusicPresenter> implements MusicListView, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys read in onCreate; both values are passed unchanged to the presenter's load
     * call.
     */
    public static final String EXTRA_IS_ALL_LOCAL = "IS_ALL_LOCAL";
    public static final String EXTRA_PATH_FOLDER = "PATH_FOLDER";
    @BindView(R.id.daoI)
    RecyclerView listView;
    @BindView(R.id.dlqc)
    CheckBox checkBox;
    @BindView(R.id.dfSM)
    TextView tvRightText;
    @BindView(R.id.dbPU)
    TextView tv_add_list;

    private List<LocalMusic> songs;
    private LocalSongAdapter adapter;
    @BindView(R.id.dOQi)
    View savePlayList;
    boolean isAllLocal;
    String folderPath;
    boolean selectAll = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.g15barrier_insanely;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void setTextLabels() {
        tv_add_list.setText(StringResources.getInstance().getString(159));
    }

    /**
     * Clicking the text only flips the checkbox; selecting the rows happens in onCheckedChanged,
     * which that flip triggers.
     */
    @OnClick({R.id.dOQi, R.id.dfSM})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.dfSM:
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.dOQi:
                showSaveDialog();
                break;
        }
    }

    /**
     * Returns without showing anything when there is no adapter or no row is selected, so an empty
     * selection never opens the dialog.
     */
    private void showSaveDialog() {
        if (adapter != null) {
            List<LocalMusic> list = adapter.getSelectedMusics();
            if (list != null && adapter.getSelectedMusics().size() > 0) {
                list = adapter.getSelectedMusics();
                SavePlaylistDialog dialog = new SavePlaylistDialog(this, list, false);
                dialog.setListener(new SavePlaylistDialog.AddToPlaylistListener() {
                    @Override
                    public void onComplete(boolean isAddSuccess) {
                        // Finishes whether or not the add succeeded.
                        LocalSongPickActivity.this.finish();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Clears and refills the same list object the adapter was built with rather than replacing it,
     * so notifyDataSetChanged is enough to show the new rows.
     */
    @Override
    public void showMusics(List<LocalMusic> list) {
        songs.clear();
        songs.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected LocalMusicPresenter createPresenter() {
        return new LocalMusicPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAllLocal = getIntent().getBooleanExtra(EXTRA_IS_ALL_LOCAL, false);
        folderPath = getIntent().getStringExtra(EXTRA_PATH_FOLDER);
        setTitleText(StringResources.getInstance().getString(449));
        tvRightText.setText(StringResources.getInstance().getString(540));
        tvRightText.setVisibility(View.VISIBLE);
        // The list and adapter must exist before loading starts, because showMusics writes into
        // songs.
        songs = new ArrayList<>();
        adapter = new LocalSongAdapter(this, songs);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // Unchecked before the listener is attached, so this reset does not trigger a select-all
        // pass.
        checkBox.setChecked(false);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(this);

        if (presenter != null) {
            presenter.loadLocalMusic(isAllLocal, folderPath);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.dlqc) {
            // String 589 is shown while everything is checked and 540 otherwise, which matches the
            // 540 set in onCreate.
            tvRightText.setText(StringResources.getInstance().getString(isChecked ? 589 : 540));
            if (adapter != null) {
                adapter.selectAll(isChecked ? true : false);
            }
        }
    }
}
