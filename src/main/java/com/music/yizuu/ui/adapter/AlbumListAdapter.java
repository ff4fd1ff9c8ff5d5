/*
 * Lists playlists in a ListView and lets the user rename or delete each one from a popup menu on
 * its row. Each row shows a name, a song count, a cover image and a badge whose visibility is
 * loaded asynchronously from AppRepository. Every action branches on UserDataCache.isLoggedIn().
 * Signed-in users go through ApiClient with a LoadingDialog, which DeletePlaylistCallback or
 * UpdateNameCallback and their tasks later dismiss. Signed-out users have their LiteOrm rows
 * changed directly. Other screens are then told to reload through RxBus posts and local
 * broadcasts, and mode (MODE_CREATE or MODE_FAVORITE) picks the menu and which remote list is
 * affected.
 */
package com.music.yizuu.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.AlbumBean;
import com.music.yizuu.data.bean.LocalPlaylist;
import com.music.yizuu.data.bean.PlaylistSong;
import com.music.yizuu.data.bean.RedPoint;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ui.dialogs.EditNameDialog;
import com.music.yizuu.ui.dialogs.LoadingDialog;
import com.music.yizuu.util.DialogUtil;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumListAdapter extends BaseAdapter {
	private final Context context;
	private LayoutInflater inflater;
	/**
	 * The backing list. The three-argument constructor and setAlbums keep the caller's list by
	 * reference, while setData clears and refills whatever list is currently held.
	 */
	private List<AlbumBean> albums = new ArrayList<AlbumBean>();
	/**
	 * Maps a name that occurs at least twice in albums to a list holding the first album with that
	 * name, and getView appends that list's size to the row title. Only the constructor and
	 * setData add entries, and nothing in this class removes them.
	 */
	private Map<String, List<AlbumBean>> albumsByName = new HashMap<String, List<AlbumBean>>();
	/**
	 * Holds the confirmation dialog from deleteAlbum in a field so that its click handlers and Rx
	 * callbacks can dismiss it. A later deleteAlbum call overwrites it.
	 */
	Dialog dialog;
	private boolean editMode = false;
	/**
	 * Stays -1 with the one-argument constructor until setData is called. A value of -1 matches
	 * neither mode constant, so no menu resource is inflated and a signed-in delete only closes
	 * the dialog.
	 */
	private int mode = -1;
	private int totalSongCount = 0;

	public static int MODE_CREATE = 0;
	public static int MODE_FAVORITE = 1;

	public AlbumListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list and fills albumsByName by comparing every pair i<j, so the work grows
	 * with the square of the list size. Pairs where either name is null are skipped.
	 */
	public AlbumListAdapter(Context context, int mode, List<AlbumBean> albums) {
		this.albums = albums;
		this.context = context;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
		// remember albums whose name appears more than once
		for (int i = 0; i < albums.size(); i++) {
			for (int j = albums.size() - 1; j > i; j--) {
				List<AlbumBean> album = new ArrayList<>();
				if (albums.get(i).name != null && albums.get(j).name != null && albums.get(i).name.equals(albums.get(j).name)) {
					album.add(albums.get(i));
					this.albumsByName.put(albums.get(i).name, album);
				}
			}
		}

	}

	/**
	 * Package-visible so that the callback classes and their tasks can close the LoadingDialog.
	 * The null and isShowing checks make a call on a missing or already closed dialog do nothing.
	 */
	final void dismissDialog(LoadingDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Queries on the io scheduler whether a badge exists for this playlist id and name, with net
	 * set to false, and shows or hides the badge on the main thread. The view tag is set to
	 * "id|name" before the query, and onNext applies the result only if the tag still matches. A
	 * recycled row may be rebound to another album before the query returns. Errors leave the
	 * badge unchanged.
	 */
	private void bindRedPoint(String albumId, String name, TextView view) {

		final String bindKey = albumId + "|" + name;
		if (view != null) {
			view.setTag(bindKey);
		}
		RedPoint redPoint = new RedPoint();
		redPoint.setPlaylistId(albumId);
		redPoint.setPointName(name);
		redPoint.setNet(false);
		AppRepository.getInstance().
				selectRedPoint(redPoint)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Boolean aBoolean) {

						if (view != null && bindKey.equals(view.getTag())) {
							view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
						}
					}
				});
	}

	/**
	 * id is the parsed server albumId when signed in and the local row id otherwise, as getView
	 * shows. Nothing is deleted until the user confirms. When signed in, the confirm dialog closes
	 * at once and deleteRemotePlaylist shows its own loading dialog.
	 */
	private void deleteAlbum(final int id) {

		dialog = DialogUtil.showConfirmDialog(this.context,
				StringResources.getInstance().getString(132),
				StringResources.getInstance().getString(589),
				StringResources.getInstance().getString(597), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (UserDataCache.isLoggedIn()) {
							if (mode == MODE_CREATE) {
								deleteRemotePlaylist(id + "", MODE_CREATE);
							} else if (mode == MODE_FAVORITE) {
								deleteRemotePlaylist(id + "", MODE_FAVORITE);
							}
							dialog.dismiss();
						} else {
							// These LiteOrm queries and deletes run synchronously on the click
							// thread. If no LocalPlaylist matches, the repository delete and the
							// PlaylistSong cleanup are both skipped, but the AlbumBean rows below
							// are still removed.
							ArrayList<LocalPlaylist> tempLocalPlaylists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlaylist.class).whereIn("id", id));
							if (tempLocalPlaylists != null && tempLocalPlaylists.size() > 0) {
								LocalPlaylist localPlaylist = tempLocalPlaylists.get(0);
								AppRepository.getInstance().deleteLocalSongNew(localPlaylist)
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new Subscriber<List<LocalPlaylist>>() {
											@Override
											public void onCompleted() {
												// The dialog is dismissed both on completion and on
												// error, so a failed delete does not leave it open.
												// It may also be dismissed at the end of the click
												// handler, and Dialog.dismiss on a dismissed dialog
												// has no effect.
												dialog.dismiss();
											}

											@Override
											public void onError(Throwable e) {
												dialog.dismiss();
											}

											@Override
											public void onNext(List<LocalPlaylist> localPlaylist) {
												// These refresh signals arrive after the async
												// delete finishes, and the same pair is also sent at
												// the end of the click handler, so listeners can
												// receive them twice.
												RxBus.getDefault().post("my_aa");
												LocalBroadcastHelper.sendLocalBroadcast("RxReflesh");
											}
										});

								ArrayList<PlaylistSong> tempPlaylistSongList = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistSong.class).whereIn("songId", id));
								if (tempPlaylistSongList != null && tempPlaylistSongList.size() > 0) {

									for (PlaylistSong playlistSong : tempPlaylistSongList) {
										LiteOrmHelper.getInstance().delete(WhereBuilder.create(PlaylistSong.class).andEquals("id", playlistSong.id));
									}
								}
							}

							ArrayList<AlbumBean> tempAlbumList = LiteOrmHelper.getInstance().query(QueryBuilder.create(AlbumBean.class).whereIn("id", id));
							if (tempAlbumList != null && tempAlbumList.size() > 0) {

								for (AlbumBean playlist : tempAlbumList) {
									if (playlist != null) {
										LiteOrmHelper.getInstance().delete(WhereBuilder.create(AlbumBean.class).andEquals("id", playlist.id));
										// Resets the per-album flag stored under "FAVORITE_ALBUM"
										// plus albumId, so the album no longer reads as favorited.
										SharedPrefs.put(context, "FAVORITE_ALBUM" + playlist.albumId, Boolean.FALSE);

									}
								}
							}

							RxBus.getDefault().post("my_aa");
							LocalBroadcastHelper.sendLocalBroadcast("RxReflesh");
							dialog.dismiss();

						}

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});


	}

	/**
	 * Loads the LocalPlaylist row with the playlist's id, sets the new name and saves it through
	 * AppRepository off the main thread. Nothing happens if no row matches. On success a
	 * PlayListUpdatedEvent and an RxReflesh broadcast are sent, and errors are only logged. The
	 * adapter's own albums list is not changed here.
	 */
	private void renameLocalPlaylist(LocalPlayList playlist) {

		ArrayList<LocalPlaylist> tempLocalPlaylists = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalPlaylist.class).whereIn("id", playlist.getId().intValue()));
		if (tempLocalPlaylists != null && tempLocalPlaylists.size() > 0) {
			LocalPlaylist localPlaylist = tempLocalPlaylists.get(0);
			localPlaylist.setName(playlist.getName());
			AppRepository.getInstance().updateLocalSongNew(localPlaylist)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<LocalPlaylist>() {
						@Override
						public void onCompleted() {
							LogUtil.debug("==dlj==", "onCompleted");
						}

						@Override
						public void onError(Throwable e) {
							LogUtil.debug("==dlj==", "db_error:" + e.getMessage());
						}

						@Override
						public void onNext(LocalPlaylist playlist) {
							RxBus.getDefault().post(new PlayListUpdatedEvent(null));
							LocalBroadcastHelper.sendLocalBroadcast("RxReflesh");
						}
					});
		}


	}

	/**
	 * Shows a LoadingDialog, then asks the server to delete playlistId for the uid stored under
	 * PERSONAL_UID, which is an empty string if absent. The dialog is handed to
	 * DeletePlaylistCallback, and every result path there ends by dismissing it.
	 */
	private void deleteRemotePlaylist(String playlistId, int mode) {
		LoadingDialog mLoadingDialog;
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
		mLoadingDialog.show();

		String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
		ApiClient.deletePlaylist(uid, playlistId, new DeletePlaylistCallback(this, mode, uid, playlistId, mLoadingDialog));

	}

	/**
	 * Works the same way as deleteRemotePlaylist, but for a rename. UpdateNameCallback receives
	 * the new name so that its tasks can write it into the cache.
	 */
	private void renameRemotePlaylist(String playlistId, String name) {
		LoadingDialog mLoadingDialog;
		mLoadingDialog = new LoadingDialog(context);
		mLoadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
		mLoadingDialog.show();
		String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
		ApiClient.updatePlaylistName(uid, playlistId, name, new UpdateNameCallback(this, uid, playlistId, name, mLoadingDialog));

	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		if (this.albums != null) {
			return this.albums.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return this.albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the row and its AlbumViewHolder when a recycled view is passed in. Every bind sets
	 * the title, the count visibility and the cover again, attaches a fresh click listener and
	 * re-queries the badge, so nothing carries over from the album the row showed before. The
	 * listeners capture position and read albums at click time.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AlbumViewHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.y13active_cancel, parent, false);
			holder = new AlbumViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.dgkQ);
			holder.countView = (TextView) view.findViewById(R.id.ddsd);
			holder.moreView = (ImageView) view.findViewById(R.id.dLcj);
			holder.coverView = (ImageView) view.findViewById(R.id.dOqd);
			holder.badgeView = (TextView) view.findViewById(R.id.dKuO);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder) view.getTag();
		}

		// Example: with names [A, B, A], the constructor stores {A: [album0]}, so both A rows read
		// "A(1)" and B stays plain.
		if (albumsByName.get(albums.get(position).name) != null && albumsByName.get(albums.get(position).name).size() > 0) {
			holder.nameView.setText(albums.get(position).name + "(" + albumsByName.get(albums.get(position).name).size() + ")");
		} else {
			holder.nameView.setText(albums.get(position).name);
		}

		// Visibility is set in both branches because a recycled row may still carry the previous
		// album's state.
		if(albums.get(position).numOfSongs < 1){
			holder.countView.setVisibility(View.GONE);
		}else {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(StringFormatter.format(StringResources.getInstance().getString(403), this.albums.get(position).numOfSongs + ""));
		}

		// Appending "" turns a null albumId or name into the text "null", so such albums still get
		// a badge key.
		bindRedPoint(albums.get(position).albumId + "", albums.get(position).name + "", holder.badgeView);
		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stats are reported only for albums with no albumId, both for this tap and for
				// the menu choice below.
				if (albums.get(position).albumId == null) {
					StatsReporter2.reportAlbumTapped();
				}
				// 48 is passed as the popup's gravity.
				PopupMenu more = new PopupMenu(context, view, 48);

				// MODE_CREATE gets a menu with rename and delete, and MODE_FAVORITE gets one with
				// delete only. Both share the delete item id, so the handler below treats them the
				// same.
				if (mode == MODE_CREATE) {
					more.inflate(R.menu.l18popularly_from);
					MenuItem edit = more.getMenu().findItem(R.id.deTt);
					MenuItem delete = more.getMenu().findItem(R.id.diEV);
					edit.setTitle(StringResources.getInstance().getString(535));
					delete.setTitle(StringResources.getInstance().getString(661));
				} else if (mode == MODE_FAVORITE) {
					more.inflate(R.menu.w0tempers_weakens);
					MenuItem delete = more.getMenu().findItem(R.id.diEV);
					delete.setTitle(StringResources.getInstance().getString(661));
				}

				more.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						if (albums.get(position).albumId == null) {
							if (menuItem.getItemId() == R.id.deTt) {
								StatsReporter2.reportAction("1");
								StatsReporter2.reportRenameTapped();
							} else if (menuItem.getItemId() == R.id.diEV) {
								StatsReporter2.reportAction("2");
							}
						}

						if (menuItem.getItemId() == R.id.deTt) {

							Dialog nameDialog = new EditNameDialog(context, StringResources.getInstance().getString(535), albums.get(position).name + "", new EditNameDialog.Callback() {
								@Override
								public void onConfirm(String input) {

									// The input is trimmed before checking. Empty input shows a
									// toast, and a name equal to the current one returns without
									// any call. For example, " Mix " on a playlist named "Mix"
									// changes nothing.
									String inputTrim = input.trim();
									String previous = albums.get(position).name;
									if (TextUtils.isEmpty(inputTrim)) {
										ToastUtils.showShort("input is empty!");

										return;
									}
									if (inputTrim.equals(previous)) {
										return;
									}
									// Signed in, the string albumId is the remote playlist id.
									// Signed out, the numeric local id is widened to long and
									// matched against LocalPlaylist rows.
									if (UserDataCache.isLoggedIn()) {
										String playlistId = albums.get(position).albumId;
										renameRemotePlaylist(playlistId, inputTrim);
									} else {
										LocalPlayList localPlayList = new LocalPlayList();
										localPlayList.setName(inputTrim);
										localPlayList.setId((long) albums.get(position).id);
										renameLocalPlaylist(localPlayList);
									}
								}

								@Override
								public void onCancel(String input) {

								}
							});
							if (!nameDialog.isShowing()) {
								nameDialog.show();

							}

						} else if (menuItem.getItemId() == R.id.diEV) {
							// Signed in, albumId must parse as an int. A null or non-numeric
							// albumId throws, the exception is caught, and no confirm dialog
							// appears.
							if (UserDataCache.isLoggedIn()) {
								try {
									int playlistId = Integer.parseInt(albums.get(position).albumId);
									deleteAlbum(playlistId);
								} catch (Exception e) {

								}

							} else {
								deleteAlbum(albums.get(position).id);
							}

						}
						return true;
					}
				});
				more.show();
			}

		});
		if (this.albums.get(position).albumId == null) {
			this.totalSongCount += this.albums.get(position).songs.size();
		}

		// The cover is reloaded on every bind so that a recycled row does not keep the old image.
		ImageLoader.load(this.context, holder.coverView, albums.get(position).cover);

		return view;
	}

	/**
	 * Only appends to the list. albumsByName is not updated, so the title suffix does not change
	 * for names the new album duplicates.
	 */
	public void addAlbum(AlbumBean album) {
		albums.add(album);
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Replaces the list reference and redraws, but albumsByName keeps the entries built for
	 * earlier data.
	 */
	public void setAlbums(List<AlbumBean> albums) {
		this.albums = albums;
		notifyDataSetChanged();
	}

	/**
	 * Copies the given albums into the current list, sets mode and adds duplicate-name entries. It
	 * does not call notifyDataSetChanged, so the list view is not told to redraw here.
	 */
	public void setData(int mode, List<AlbumBean> albums) {
		this.albums.clear();
		this.albums.addAll(albums);
		this.mode = mode;
		for (int i = 0; i < albums.size(); i++) {
			for (int j = albums.size() - 1; j > i; j--) {
				List<AlbumBean> album = new ArrayList<>();
				if (albums.get(i).name != null && albums.get(j).name != null && albums.get(i).name.equals(albums.get(j).name)) {
					album.add(albums.get(i));
					this.albumsByName.put(albums.get(i).name, album);
				}
			}
		}
	}

	/**
	 * Caches a row's child views, stored as the row view's tag so that a recycled row skips the
	 * findViewById lookups.
	 */
	public final class AlbumViewHolder {
		public TextView nameView;
		public TextView countView;
		public ImageView moreView;
		public ImageView coverView;
		public TextView badgeView;
	}

}
