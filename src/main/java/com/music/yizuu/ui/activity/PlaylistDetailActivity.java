/*
 * Shows the songs of a playlist or folder in a selectable list. onCreate reads intent extras,
 * attaches an adapter over an empty list and asks the presenter to load songs when the playlist id
 * is positive. The presenter hands them to showSearchResults, which sets the edit state depending
 * on isFolder. The edit toggle, select-all checkbox, delete, add-to-playlist and play buttons act
 * on the adapter's data and selection, and row taps open a song menu or play a single song.
 * Pressing back posts an EventBus string so other lists can refresh.
 */
package com.music.yizuu.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.presenter.PlayListMusicPresenter;
import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.ll.db.greendao.FolderDao;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.ui.adapter.LocalMusicAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.dialogs.AddToPlaylistDialog;
import com.music.yizuu.ui.dialogs.SongMenuDialog;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.view.LocalSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

public class PlaylistDetailActivity extends MvpActivity<PlayListMusicPresenter> implements LocalSearchView,
		ItemClickListener<LocalMusic> {

	/**
	 * Intent extra keys read in onCreate. The show-delete flag defaults to true and the id
	 * defaults to -1.
	 */
	public static final String EXTRA_PLAYLIST_ID = "PLAYLIST_ID";
	public static final String EXTRA_PLAYLIST_NAME = "PLAYLIST_NAME";
	public static final String EXTRA_IS_FOLDER = "IS_FOLDER";
	public static final String EXTRA_IS_SHOWDELETE = "IS_SHOWDELETE";

	@BindView(R.id.dnNt)
	RecyclerView playList;
	@BindView(R.id.dpwL)
	View delete;
	@BindView(R.id.dcxS)
	View editView;
	@BindView(R.id.dPDr)
	View addTo;
	@BindView(R.id.dpbO)
	TextView tvEditShow;
	@BindView(R.id.dkqH)
	View btmFunction;
	@BindView(R.id.dlqc)
	CheckBox mCbExit;
	@BindView(R.id.dgem)
	View editHeadView;
	@BindView(R.id.dBDq)
	TextView tv_delete;
	@BindView(R.id.dCnw)
	TextView tv_play_all;
	@BindView(R.id.dGPy)
	View playShuff;
	@BindView(R.id.dgtc)
	TextView tv_addto;

	@BindView(R.id.dEba)
	LinearLayout adContainer;
	private BannerAdManager adManager;

	private LocalMusicAdapter.EditAdapter adapter;
	private List<LocalMusic> songs;
	long playlistId;
	boolean isFolder = false;
	boolean showDelete = false;
	/**
	 * Toggled by the edit button and forced on for folders in showSearchResults; it drives the
	 * checkbox and bottom-bar visibility.
	 */
	boolean editMode = false;
	String playlistName = "";
	private int comeFrom;


	private void loadAd() {
		BannerAdManager.getInstance().showTopBanner(adContainer);
	}


	@Override
	protected void setupTexts() {
		tv_play_all.setText(StringResources.getInstance().getString(102));
		tv_delete.setText(StringResources.getInstance().getString(661));
		tv_addto.setText(StringResources.getInstance().getString(308));

		tvEditShow.setText(StringResources.getInstance().getString(449));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.b16mine_loop;
	}

	@Override
	protected String getToolbarTitle() {
		return null;
	}

	@Override
	protected PlayListMusicPresenter createPresenter() {
		return new PlayListMusicPresenter(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestFeature throws once content has been added, so all window setup runs before
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// On API 21+ the layout extends under a transparent status bar, and the stable flag
			// keeps insets steady.
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.TRANSPARENT);
		}

		super.onCreate(savedInstanceState);
		
		playlistId = getIntent().getLongExtra(EXTRA_PLAYLIST_ID, -1);
		comeFrom = getIntent().getIntExtra("MAIN_COME_FROM2", 0);
		playlistName = getIntent().getStringExtra(EXTRA_PLAYLIST_NAME);
		isFolder = getIntent().getBooleanExtra(EXTRA_IS_FOLDER, false);
		showDelete = getIntent().getBooleanExtra(EXTRA_IS_SHOWDELETE, true);
		
		songs = new ArrayList<>();
		adapter = new LocalMusicAdapter.EditAdapter(this, songs);
		adapter.setOnItemClickListener(this::onItemChildClick);
		playList.setLayoutManager(new LinearLayoutManager(this));
		playList.setAdapter(adapter);

		setToolbarTitle(""+playlistName);

		// Ids of 0 or less, including the -1 default, load nothing and leave the list empty.
		if (playlistId > 0) presenter.loadPlayListMusic(playlistId);

		//是否全选
		if(mCbExit!=null){
			mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if(adapter!=null){
						// Checking the box selects every row and unchecking clears every
						// selection.
						adapter.selectAll(isChecked);
					}
				}
			});
		}

	}

	@OnClick({R.id.dcxS, R.id.dpwL, R.id.dGPy, R.id.dPDr})
	public void onClickListener(View view){
		switch (view.getId()) {
			case R.id.dPDr: {
				// Add and delete both need at least one selected song, otherwise they only show an
				// error toast.
				if(adapter==null || adapter.getSelectedItems()==null || adapter.getSelectedItems().size()<=0){
					showError(StringResources.getInstance().getString(109));
					return;
				}
				AddToPlaylistDialog addToPlaylistDialog = new AddToPlaylistDialog(this, adapter.getSelectedItems());
				addToPlaylistDialog.setResultCallback(new AddToPlaylistDialog.ResultCallback() {
					@Override
					public void onResult(boolean flag) {
						if(flag) {
							// On success, clicking the edit view runs the edit case below, which
							// toggles edit mode. A folder screen then closes.
							editView.performClick();
							if(isFolder){
								PlaylistDetailActivity.this.finish();
							}
						}
					}
				});
				if(!addToPlaylistDialog.isShowing()) addToPlaylistDialog.show();
				break;
			}
			case R.id.dcxS://edit
			{
				editMode = !editMode;
				if(editMode){
					tvEditShow.setText(StringResources.getInstance().getString(589));
				}else{
					tvEditShow.setText(StringResources.getInstance().getString(449));
				}

				// The checkbox and bottom bar are shown only while edit mode is on.
				adapter.setEditMode(editMode);
				mCbExit.setVisibility(editMode?View.VISIBLE:View.GONE);
				btmFunction.setVisibility(editMode?View.VISIBLE:View.GONE);
				break;
			}

			case R.id.dpwL://delete
			{
				if(adapter==null || adapter.getSelectedItems()==null || adapter.getSelectedItems().size()<=0){
					showError(StringResources.getInstance().getString(109));
					return;

				}
				// The presenter removes the songs. For any playlist other than 1, the Folder row
				// whose path equals the first selected song's directory is also deleted; for
				// example, "/sdcard/Music/a.mp3" has its last slash at 13 and gives
				// "/sdcard/Music".
				presenter.removePlayListMusic(playlistId, adapter.getSelectedItems());
				if (playlistId != 1L) {
					final AbstractDao dao = LocalLibraryManager.getInstance().getFolderDao();
					if(dao!=null){
						String path = adapter.getSelectedItems().get(0).getLocalPath();
						if (!TextUtils.isEmpty(path)) {
							int index = path.lastIndexOf("/");
							if (path.length() > index) {
								path = path.substring(0, index);
								Folder folder = (Folder) dao.queryBuilder().where(FolderDao.Properties.Path.eq(path)).unique();
								if(folder!=null){
									dao.deleteByKey(folder.getId());
								}
							}

						}

					}

				}
				// The local list is updated here, separately from the presenter's removal.
				adapter.removeSelected();
				break;
			}
			case R.id.dGPy://播放
			{
				if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
					// Plays the whole list from index 0, passing comeFrom and the fixed value 3
					// through to UIHelper.
					UIHelper.playLocalMusic(this, adapter.getData(), 0, comeFrom, 3);
				}
				break;
			}

			default:
				break;
		}
	}
	
	@Override
	public void showError(String error) {
		ToastUtil.show(this, "" + error);
	}
	
	@Override
	public void showSearchResults(List<LocalMusic> results) {
		// A null result is ignored and the current list stays on screen.
		if (results != null) {
			adapter.setData(results);
			// Folders go straight into edit mode, with the header hidden and delete shown.
			if(isFolder){
				editHeadView.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);

				editMode = true;
				adapter.setEditMode(editMode);
				mCbExit.setVisibility(editMode?View.VISIBLE:View.GONE);
				btmFunction.setVisibility(editMode?View.VISIBLE:View.GONE);
			}else{
				// Outside folders, delete appears only when showDelete is set, and edit mode and
				// all selections are reset.
				if(!showDelete || isFolder){
				}else{
					delete.setVisibility(View.VISIBLE);
				}
				adapter.setEditMode(false);
				adapter.selectAll(false);
				mCbExit.setVisibility(View.GONE);
				btmFunction.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The refresh event is posted after super.onBackPressed: "local_list" for playlist 1 and
		// "folder_refersh" for any other id. The toolbar home button calls finish directly, so it
		// posts no event.
		super.onBackPressed();
		if (playlistId == 1L) {
			//refresh local
			EventBus.getDefault().post("local_list");
		} else {//refresh folder
			EventBus.getDefault().post("folder_refersh");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemChildClick(int position, LocalMusic model, View view) {
		// A null view is ignored. For the play case, MUSIC_TYPE2 is set to false and a list
		// holding only this song is played from index 0.
		if (view == null) return;
		switch (view.getId()){
			// The rows (EditAdapter) report their more icon iabv and the row ioou; the cases named
			// deLj and dIsG, so no tap was ever handled.
			case R.id.iabv:
				if(model!=null){
					SongMenuDialog dialog = new SongMenuDialog(this, model, false, comeFrom, 3);
					if(!dialog.isShowing()) dialog.show();
				}
				break;

			case R.id.ioou:
				if(model!=null){
					SharedPrefs.put(ResourceUtil.getContext(),"MUSIC_TYPE2",false);
					List<LocalMusic> songs = new ArrayList<>();
					if(model!=null) {
						songs.add(model);
					}
					UIHelper.playLocalMusic(this, songs, 0, comeFrom, 3);
				}
				break;
		}

	}
}
