/*
 * Shows the search-all result as one RecyclerView. Position 0 is a header of four radio tabs, and
 * each later position is a SearchSection whose type is also its view type: 0 movies, 1 songs, 2
 * playlists, 3 related words, in the order of SECTION_TEXTS. Every view is built in code. A
 * SectionHolder rebuilds its LinearLayout on each bind, nesting a GridAdapter or
 * SearchListAdapter, or adding playlist or word rows. The setters only store values and never
 * notify, so callers set sections, listeners and the map, then notify the adapter. Tab and more
 * taps go to headerListener, item taps to the nested listeners and itemListener.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.SearchResponse.SearceAllPlayListBean;
import com.music.yizuu.data.bean.SearchSection;
import com.music.yizuu.util.AlbumFollowController;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search of everything as one list: a header with its All/Music/Movie/Playlist tabs, then a
 * row per section (a grid of movies, songs, playlists that can be followed, related words), each
 * section but the words with its "more" control.
 */
public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A playlist tapped or followed, or a related word picked to search. */
    public interface ItemListener {
        void onPlayListClicked(SearceAllPlayListBean bean);

        void onPlayListFavoriteToggled(SearceAllPlayListBean bean, boolean isFavorite);

        void onKeywordSubmitted(String text);
    }

    /**
     * -1 cannot clash with section types, which index SECTION_TEXTS from 0.
     */
    private static final int TYPE_HEADER = -1;
    /**
     * This order gives the index passed to onSearchTabSelected (0 All, 1 Music, 2 Movie, 3
     * Playlist); SECTION_TEXTS uses its own order, indexed by section type.
     */
    private static final int[] TAB_TEXTS = {R.string.search_all_tab, R.string.search_music_tab, R.string.search_movie_tab, R.string.search_playlist_tab};
    private static final int[] SECTION_TEXTS = {R.string.search_movie_tab, R.string.search_music_tab, R.string.search_playlist_tab, R.string.search_related_words};

    private final Context context;
    private final Fragment parentTab;
    private List<SearchSection> sections = new ArrayList<>();
    private String keyword;
    /**
     * Starts empty so song rows can bind before setDownloadedMap; each nested SearchListAdapter
     * gets whichever map is current when it binds.
     */
    private Map<String, DownloadItem> downloadedMap = new HashMap<>();
    private HeaderAdapter.HeaderListener headerListener;
    private SearchListAdapter.ListItemListener listListener;
    private GridAdapter.GridItemListener gridListener;
    private ItemListener itemListener;
    /** The header's holder, once it is made. */
    public SearMHolder holder;

    /** parentTab is the tab page that holds the list (SearchTabsFragment), when there is one. */
    public SearchResultAdapter2(Context context, Fragment parentTab) {
        this.context = context;
        this.parentTab = parentTab;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHeaderListener(HeaderAdapter.HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setListeners(SearchListAdapter.ListItemListener listListener, GridAdapter.GridItemListener gridListener, ItemListener itemListener) {
        this.listListener = listListener;
        this.gridListener = gridListener;
        this.itemListener = itemListener;
    }

    public void setDownloadedMap(Map<String, DownloadItem> downloadedMap) {
        this.downloadedMap = downloadedMap;
    }

    /**
     * Kept by reference, not copied, and not announced; the list stays unchanged until
     * notifyDataSetChanged is called.
     */
    public void setSections(List<SearchSection> sections) {
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so with no sections only the header shows.
        return sections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position p above 0 reads sections[p - 1]; sections of the same type share recycled
        // holders.
        return position == 0 ? TYPE_HEADER : sections.get(position - 1).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header creation overwrites the holder field, so it points to the most recent one.
        if (viewType == TYPE_HEADER) {
            holder = new SearMHolder(new RadioGroup(context));
            return holder;
        }
        // Every section type shares SectionHolder, because bind rebuilds all of its content.
        return new SectionHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The header needs no binding; its tabs keep the state set when it was created.
        if (viewHolder instanceof SectionHolder) {
            ((SectionHolder) viewHolder).bind(sections.get(position - 1));
        }
    }

    /**
     * Joins the row lists in order; for example [[a, b], [c]] gives [a, b, c]. A null outer list
     * gives an empty list, while a null inner row makes addAll throw.
     */
    private static <T> List<T> flatten(List<List<T>> rows) {
        List<T> all = new ArrayList<>();
        if (rows != null) {
            for (List<T> row : rows) {
                all.addAll(row);
            }
        }
        return all;
    }

    private TextView text(CharSequence value) {
        TextView view = new TextView(context);
        view.setText(value);
        // Padding is in raw pixels, not scaled by density.
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    /** The header: the All, Music, Movie and Playlist tabs (0 to 3). */
    public class SearMHolder extends RecyclerView.ViewHolder {
        public RadioButton tabAll;
        public RadioButton tabMusic;
        public RadioButton tabMovie;
        public RadioButton tabPlaylist;

        SearMHolder(RadioGroup group) {
            super(group);
            group.setOrientation(RadioGroup.HORIZONTAL);
            RadioButton[] tabs = new RadioButton[TAB_TEXTS.length];
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = new RadioButton(context);
                // Generated ids let the change callback map checkedId back to a tab index.
                tabs[i].setId(View.generateViewId());
                tabs[i].setText(TAB_TEXTS[i]);
                group.addView(tabs[i]);
            }
            tabAll = tabs[0];
            tabMusic = tabs[1];
            tabMovie = tabs[2];
            tabPlaylist = tabs[3];
            // All is checked before the listener is set, so creating the header fires no
            // onSearchTabSelected(0).
            tabAll.setChecked(true);
            group.setOnCheckedChangeListener((g, checkedId) -> {
                for (int i = 0; i < tabs.length; i++) {
                    // Finds the index of the checked tab, e.g. Movie gives 2; headerListener is
                    // read when the change happens, and a cleared group (-1) matches no tab.
                    if (tabs[i].getId() == checkedId && headerListener != null) {
                        headerListener.onSearchTabSelected(i);
                    }
                }
            });
        }
    }

    /** One section: its title with the "more" control, and its items. */
    private class SectionHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;

        SectionHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            // The item root needs RecyclerView.LayoutParams; full width and wrapped height.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(SearchSection section) {
            // Clears the previous bind's views, since a holder is reused for other sections of the
            // same type.
            layout.removeAllViews();
            // section.type must be 0 to 3, or the array access throws.
            TextView title = text(context.getString(SECTION_TEXTS[section.type]));
            layout.addView(title);
            // Only types 0 to 2 get a more control; inside it, any type other than 0 or 1 goes to
            // onMorePlaylists, which here means type 2.
            if (section.type < 3) {
                TextView more = text(context.getString(R.string.search_more));
                more.setOnClickListener(v -> {
                    if (headerListener == null) {
                        return;
                    }
                    if (section.type == 0) {
                        headerListener.onMoreMovies();
                    } else if (section.type == 1) {
                        headerListener.onMoreSongs();
                    } else {
                        headerListener.onMorePlaylists();
                    }
                });
                layout.addView(more);
            }
            if (section.type == 0 || section.type == 1) {
                // A new nested list and adapter on every bind; nested scrolling is off so the
                // outer list does the scrolling.
                RecyclerView list = new RecyclerView(context);
                list.setNestedScrollingEnabled(false);
                if (section.type == 0) {
                    // Movies in three columns: for example, rows of 3, 3 and 1 flatten to 7 cells
                    // and lay out as three grid rows.
                    list.setLayoutManager(new GridLayoutManager(context, 3));
                    list.setAdapter(new GridAdapter(context, flatten(section.mtt_list), gridListener));
                } else {
                    list.setLayoutManager(new LinearLayoutManager(context));
                    list.setAdapter(new SearchListAdapter(context, flatten(section.sng_list), downloadedMap, listListener));
                }
                layout.addView(list);
            } else if (section.type == 2) {
                for (final SearceAllPlayListBean bean : flatten(section.play_list)) {
                    layout.addView(playlistRow(bean));
                }
            } else if (section.rltd_word != null) {
                for (final String word : section.rltd_word) {
                    TextView view = text(word);
                    view.setOnClickListener(v -> {
                        if (itemListener != null) {
                            itemListener.onKeywordSubmitted(word);
                        }
                    });
                    layout.addView(view);
                }
            }
            if (section.isShowLine) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE0E0E0);
                // A divider 2 pixels high across the full width.
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            }
        }

        /** A playlist: a tap opens it, its follow control saves it among the user's playlists. */
        private View playlistRow(final SearceAllPlayListBean bean) {
            LinearLayout row = new LinearLayout(context);
            TextView name = text(bean.name);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView follow = text("");
            row.addView(follow);
            PlayList2 playList = new PlayList2();
            playList.name = bean.name;
            playList.albumId = bean.getId();
            playList.cover = bean.cover;
            // prepare is called once the fields are filled and before the controller receives the
            // playlist.
            playList.prepare();
            // The cast requires the adapter's context to be an Activity, or it throws
            // ClassCastException.
            final AlbumFollowController controller = new AlbumFollowController((Activity) context, follow, playList);
            // Runs once per row build, before any tap can toggle followed.
            controller.load();
            follow.setOnClickListener(v -> {
                // Flips, redraws, saves and then reports the new value; false becomes true and the
                // listener gets true.
                controller.followed = !controller.followed;
                controller.updateView();
                controller.saveState();
                if (itemListener != null) {
                    itemListener.onPlayListFavoriteToggled(bean, controller.followed);
                }
            });
            name.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onPlayListClicked(bean);
                }
                // Opens the playlist after notifying itemListener, whether or not one is set; 0
                // and -1 are passed as they stand.
                PlayerLauncher.openPlaylist(context, bean.name, bean.getId(), 0, bean.cover, -1);
            });
            return row;
        }
    }
}
