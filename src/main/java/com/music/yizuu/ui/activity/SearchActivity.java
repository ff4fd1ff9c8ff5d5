/*
 * Search screen that shows either a general search fragment or per-word movie results in container
 * ifhp. onCreate makes the status bar transparent before super.onCreate, then sets the download
 * badge from DataHolder's task count. With the MOVIE_SEARCH extra, the box and a button feed
 * searchMovies, and the optional searchWord is searched at once. Without it, SearchFragment2 gets
 * searchWord. setupSearchView then picks the hint by login state, shows the search bar, hides the
 * other header items, records the "source" extra in SharedPrefs and Analytics, focuses the box and
 * posts "SWITCH_TO_SEARCH" on RxBus.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.ui.fragment.SearchFragment2;
import com.music.yizuu.ui.fragment.SearchMovieFragment;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;
import com.shapps.mintubeapp.eventbus.RxBus;

/**
 * Hosts SearchFragment2 (history, suggestions and results of the search box; SearchMovieFragment
 * when the intent's MOVIE_SEARCH is set, for each word searched in the box) in container ifhp and
 * passes it the optional "searchWord" extra, which is searched at once.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.ihpj)
    TextView title;
    @BindView(R.id.ibxy)
    TextView mTvGoSearch;
    @BindView(R.id.icli)
    LinearLayout mLlSearch;

    @BindView(R.id.iebr)
    RelativeLayout mRlRight;

    @BindView(R.id.igow)
    TextView mTvMsgBox;

    @BindView(R.id.ihyf)
    ClearEditText mEtSearch;

    @BindView(R.id.ijwo)
    ImageView ivMine;

    @BindView(R.id.ifvj)
    ImageView iv_icon_adtime;
    @BindView(R.id.ijqr)
    ImageView mIvIconPlay;

    @BindView(R.id.ijxx)
    public RelativeLayout search_right_download;
    @BindView(R.id.iokl)
    public TextView tv_search_num;
    public static String defaultSearchText = "DEFAULT_SEARCH_TEXT";
    /** The word the box shows as its hint; an empty search searches it. */
    public static final String EXTRA_KEYWORD = "keyword";
    /** The hint a screen hands the search box (the discovery page's); same key as EXTRA_KEYWORD. */
    public static final String EXTRA_HINT = EXTRA_KEYWORD;
    @BindView(R.id.iawb)
    TextView tv_search_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.s7wishes_stall;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
        mTvGoSearch.setText(StringResources.getInstance().getString(105));
        tv_search_hint.setText(StringResources.getInstance().getString(105));
        mEtSearch.setHint(StringResources.getInstance().getString(105));
    }

    private SearchFragment2 searchFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature can only be requested before any content is set, so this runs ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor needs API 21. The two layout flags let the content extend under the
        // status bar, which is then painted transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        //更新下载角标
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }
        // May be null. In movie mode, a null or empty word leaves the container empty until the
        // first search.
        String word = getIntent().getStringExtra("searchWord");
        if (getIntent().getBooleanExtra("MOVIE_SEARCH", false)) {
            // The word typed in the box is searched by the keyboard's search key or the search
            // button, as SearchFragment2 hands it to its results.
            mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMovies(v.getText().toString());
                }
                // Returns true for every editor action, not only search, so the box consumes them
                // all.
                return true;
            });
            findViewById(R.id.iaju).setOnClickListener(v -> searchMovies(mEtSearch.getText().toString()));
            searchMovies(word);
        } else {
            searchFragment = SearchFragment2.newInstance(word);
            setFragment(searchFragment, R.id.ifhp);
        }
        setupSearchView();
    }


    /** Each word gets its own SearchMovieFragment, which lists the titles of it; no word, none. */
    private void searchMovies(String word) {
        // TextUtils.isEmpty treats null and "" alike. A word of only spaces passes the check and
        // is searched.
        if (!TextUtils.isEmpty(word)) {
            setFragment(SearchMovieFragment.newInstance(word), R.id.ifhp);
        }
    }

    private void setupSearchView() {
        // Login state picks the hint, entry 184 or entry 195.
        if (ConfigManager.getInstance().isLoggedIn()) {
            mEtSearch.setHint(StringResources.getInstance().getString(184));
        } else {
            mEtSearch.setHint(StringResources.getInstance().getString(195));
        }
        // Animates the bar in only if it is not already visible, and also hides the play and ad
        // icons, the title and the right-hand group.
        toggleSearchBar(true);
        title.setVisibility(View.GONE);
        mTvGoSearch.setVisibility(View.GONE);
        ivMine.setVisibility(View.GONE);
        //来源
        String source = getIntent().getIntExtra("source", 0) + "";
        SharedPrefs.put(this, "source", source);
        if (!"0".equals(source)) {
            Analytics.logSource(Integer.parseInt(source), "");
        } else {
            Analytics.logSource(1, "");
        }
        ivMine.setVisibility(View.GONE);
        mRlRight.setVisibility(View.GONE);
        mIvIconPlay.setVisibility(View.GONE);
        iv_icon_adtime.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        //切换至搜索界面
        RxBus.getInstance().post("SWITCH_TO_SEARCH");
    }

    /**
     * 显示键入
     */
    private void showKeyboard(AppCompatEditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard, so it shows the keyboard only if the keyboard is
            // hidden at that moment.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any exception, such as a view field already set to null by unbind, is swallowed and the bar
     * is left as it was.
     */
    private void toggleSearchBar(boolean isVisible) {
        try {
            if (isVisible) {
                if (mLlSearch.getVisibility() != View.VISIBLE) {
                    mIvIconPlay.setVisibility(View.GONE);
                    iv_icon_adtime.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.GONE);
                    // Showing scales the bar's width from 0 to 1 around its centre over 200 ms,
                    // keeping its height.
                    ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    mLlSearch.startAnimation(animation);
                    mLlSearch.setVisibility(View.VISIBLE);
                }
            } else {
                // The guard makes repeated calls with the same argument do nothing, so the
                // animation is not replayed.
                if (mLlSearch.getVisibility() != View.GONE) {
                    mIvIconPlay.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    mRlRight.setVisibility(View.VISIBLE);
                    ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    mLlSearch.startAnimation(animation);

                    mLlSearch.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
