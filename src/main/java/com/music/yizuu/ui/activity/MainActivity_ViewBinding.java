/*
 * Connects one MainActivity to the views in its layout and sends clicks on many of those views to
 * handler methods on the activity. The constructor finds each view by resource id under a root
 * view, casts it to the declared widget type and writes it into a field of the activity. For
 * clickable views it also keeps its own reference and attaches a debouncing listener that calls
 * one named handler. unbind undoes all of this: it nulls the activity's fields, detaches every
 * listener and drops the kept references, and it throws if called a second time.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.NoScrollViewPager;
import com.music.yizuu.view.ScrollTextView;

/**
 * Implements ButterKnife's Unbinder, so the holder of this object can release every binding it
 * made with one unbind call.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written and whose handlers are called; unbind sets it to null,
   * and that null is also the marker that the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * Each View field in this class holds a view that got a click listener, so unbind can remove
   * that listener later; views bound only to an activity field are not kept here.
   */
  private View goSearchView;

  private View settingView;

  private View rlTvView;

  private View iconPlayView;

  private View iconAdtimeView;

  private View llHomeView;

  private View llHomeNewView;

  private View feedbackView;

  private View mineView;

  private View iconSettingView;

  private View noAdsView;

  private View llMeView;

  private View homeSearchView;

  private View homeMovieView;

  private View movieScreenView;

  private View movieGoSearchView;

  private View retryView;

  private View examine1View;

  private View examine2View;

  private View movieTvHistoryView;

  /**
   * This field and the three after it hold views that have a handler but no activity field, so
   * these fields are the only handles unbind has to detach their listeners.
   */
  private View onClickListenerView;

  private View taskView;

  private View searchView;

  private View mainClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up anywhere in the
    // window; the activity's layout must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted text names the field, so the exception says which binding failed.
    target.title = Utils.findRequiredViewAsType(source, R.id.dkMX, "field 'title'", TextView.class);
    target.toolbar_title2 = Utils.findRequiredViewAsType(source, R.id.dbwC, "field 'toolbar_title2'", TextView.class);
    // Bound as plain View with no cast, so any widget type with this id is accepted.
    target.ly_toolbar_title2 = Utils.findRequiredView(source, R.id.dawL, "field 'ly_toolbar_title2'");
    // Reused for every clickable view: find it once, cast it into the activity field, keep it in
    // this binding's field, then attach the listener.
    View view;
    // The description names both the field and the method, so if the id is missing from the layout
    // the error reports both uses of the view.
    view = Utils.findRequiredView(source, R.id.dIPX, "field 'mTvGoSearch' and method 'goSearch'");
    target.mTvGoSearch = Utils.castView(view, R.id.dIPX, "field 'mTvGoSearch'", LinearLayout.class);
    goSearchView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click's
    // re-enable is still pending on the main thread, so a fast double tap calls goSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.dlcr, "field 'mLlSetting' and method 'onAction'");
    target.mLlSetting = Utils.castView(view, R.id.dlcr, "field 'mLlSetting'", RelativeLayout.class);
    settingView = view;
    // onAction receives the clicked view v; the same handler is wired to the setting, TV, home,
    // home-new, me, home-search, home-movie and both examine views, so v is what lets it tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dCXx, "field 'mRlTv' and method 'onAction'");
    target.mRlTv = Utils.castView(view, R.id.dCXx, "field 'mRlTv'", RelativeLayout.class);
    rlTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    // Views without a handler are found and cast in one step and are not kept by the binding,
    // because unbind only has to null the activity field for them.
    target.fl_record = Utils.findRequiredViewAsType(source, R.id.dNzQ, "field 'fl_record'", RelativeLayout.class);
    target.tv_record_txt = Utils.findRequiredViewAsType(source, R.id.dcLN, "field 'tv_record_txt'", TextView.class);
    target.tv_record_go = Utils.findRequiredViewAsType(source, R.id.dmjC, "field 'tv_record_go'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dkxj, "field 'mViewPager'", NoScrollViewPager.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.dbbB, "field 'home'", ImageView.class);
    target.fl_notice = Utils.findRequiredViewAsType(source, R.id.ddtP, "field 'fl_notice'", FrameLayout.class);
    target.homeNew = Utils.findRequiredViewAsType(source, R.id.dMud, "field 'homeNew'", ImageView.class);
    target.action_home_search = Utils.findRequiredViewAsType(source, R.id.dfOj, "field 'action_home_search'", ImageView.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.dhaQ, "field 'me'", ImageView.class);
    target.action_setting = Utils.findRequiredViewAsType(source, R.id.dair, "field 'action_setting'", ImageView.class);
    target.action_tv = Utils.findRequiredViewAsType(source, R.id.ddnC, "field 'action_tv'", ImageView.class);
    // onViewClicked takes no argument, so the clicked view is not passed on; the activity only
    // learns which handler fired.
    view = Utils.findRequiredView(source, R.id.dKih, "field 'mIvIconPlay' and method 'onViewClicked'");
    target.mIvIconPlay = Utils.castView(view, R.id.dKih, "field 'mIvIconPlay'", ImageView.class);
    iconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mIvIconTask = Utils.findRequiredViewAsType(source, R.id.dMwx, "field 'mIvIconTask'", LinearLayout.class);
    // The field and the listener share the same view object; castView throws if this id's view is
    // not an ImageView, before any listener is attached.
    view = Utils.findRequiredView(source, R.id.dFaT, "field 'iv_icon_adtime' and method 'onViewAdTime'");
    target.iv_icon_adtime = Utils.castView(view, R.id.dFaT, "field 'iv_icon_adtime'", ImageView.class);
    iconAdtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewAdTime();
      }
    });
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.dLLB, "field 'mTvMsgBox'", TextView.class);
    target.tv_message_size = Utils.findRequiredViewAsType(source, R.id.dOIY, "field 'tv_message_size'", TextView.class);
    target.tv_home_search = Utils.findRequiredViewAsType(source, R.id.dIWT, "field 'tv_home_search'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.dakR, "field 'tv_search_hint'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.dAjM, "field 'mLlSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dNDG, "field 'mLlHome' and method 'onAction'");
    target.mLlHome = Utils.castView(view, R.id.dNDG, "field 'mLlHome'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dJOO, "field 'mLlHomeNew' and method 'onAction'");
    target.mLlHomeNew = Utils.castView(view, R.id.dJOO, "field 'mLlHomeNew'", LinearLayout.class);
    llHomeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.dpPN, "field 'mRlRight'", RelativeLayout.class);
    // The handler name is used exactly as declared on the activity; renaming it there needs the
    // same change here or the call no longer compiles.
    view = Utils.findRequiredView(source, R.id.dKPz, "field 'ivFeedback' and method 'onfeedBackClickd'");
    target.ivFeedback = Utils.castView(view, R.id.dKPz, "field 'ivFeedback'", ImageView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onfeedBackClickd();
      }
    });
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.dDSM, "field 'tv_home'", TextView.class);
    target.tv_home_new = Utils.findRequiredViewAsType(source, R.id.dfcF, "field 'tv_home_new'", TextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.dhFF, "field 'tv_mine'", TextView.class);
    target.tv_tv = Utils.findRequiredViewAsType(source, R.id.dDdO, "field 'tv_tv'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.dHqI, "field 'tv_setting'", TextView.class);
    target.tv_main_search = Utils.findRequiredViewAsType(source, R.id.dIrP, "field 'tv_main_search'", TextView.class);
    // Like ly_toolbar_title2, these two are bound without a cast, so their layout type can change
    // without touching this code.
    target.view_down_dot = Utils.findRequiredView(source, R.id.dbTP, "field 'view_down_dot'");
    target.view_line = Utils.findRequiredView(source, R.id.dLLu, "field 'view_line'");
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.dkOU, "field 'mEtSearch'", ClearEditText.class);
    // onClickListener gets the clicked view and is shared by the mine icon, settings icon, movie
    // screen, retry button, TV history icon and one view that has no field.
    view = Utils.findRequiredView(source, R.id.doqO, "field 'ivMine' and method 'onClickListener'");
    target.ivMine = Utils.castView(view, R.id.doqO, "field 'ivMine'", ImageView.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.debY, "field 'iv_icon_setting' and method 'onClickListener'");
    target.iv_icon_setting = Utils.castView(view, R.id.debY, "field 'iv_icon_setting'", ImageView.class);
    iconSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // onMainClick is shared between this view and one handler-only view further down, and it
    // receives whichever was clicked.
    view = Utils.findRequiredView(source, R.id.dMZh, "field 'rl_no_ads' and method 'onMainClick'");
    target.rl_no_ads = Utils.castView(view, R.id.dMZh, "field 'rl_no_ads'", RelativeLayout.class);
    noAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dLoC, "field 'll_me' and method 'onAction'");
    target.ll_me = Utils.castView(view, R.id.dLoC, "field 'll_me'", RelativeLayout.class);
    llMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.rl_radio_screen = Utils.findRequiredViewAsType(source, R.id.ddMi, "field 'rl_radio_screen'", RelativeLayout.class);
    target.sc_scrolltextview = Utils.findRequiredViewAsType(source, R.id.dMHb, "field 'sc_scrolltextview'", ScrollTextView.class);
    view = Utils.findRequiredView(source, R.id.dfxH, "field 'rl_home_search' and method 'onAction'");
    target.rl_home_search = Utils.castView(view, R.id.dfxH, "field 'rl_home_search'", RelativeLayout.class);
    homeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.djLd, "field 'rl_home_movie' and method 'onAction'");
    target.rl_home_movie = Utils.castView(view, R.id.djLd, "field 'rl_home_movie'", RelativeLayout.class);
    homeMovieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.action_home_movie = Utils.findRequiredViewAsType(source, R.id.ddTX, "field 'action_home_movie'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.djfR, "field 'iv_movie_screen' and method 'onClickListener'");
    target.iv_movie_screen = Utils.castView(view, R.id.djfR, "field 'iv_movie_screen'", LinearLayout.class);
    movieScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tv_home_movie = Utils.findRequiredViewAsType(source, R.id.dBZs, "field 'tv_home_movie'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.dMPe, "field 'tv_filter'", TextView.class);
    // goSearchMovie takes no argument, unlike goSearch's sibling handlers that take a view, so
    // each of the two search entries has its own method.
    view = Utils.findRequiredView(source, R.id.dDXR, "field 'tv_movie_gosearch' and method 'goSearchMovie'");
    target.tv_movie_gosearch = Utils.castView(view, R.id.dDXR, "field 'tv_movie_gosearch'", LinearLayout.class);
    movieGoSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSearchMovie();
      }
    });
    view = Utils.findRequiredView(source, R.id.dFHo, "field 'btn_retry' and method 'onClickListener'");
    // castView checks the found view against Button; a layout that uses another widget for this id
    // fails here at bind time, not later at the first click.
    target.btn_retry = Utils.castView(view, R.id.dFHo, "field 'btn_retry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // ll_normal and ll_examine are bound only as fields; any switching between them is left to the
    // activity.
    target.ll_normal = Utils.findRequiredViewAsType(source, R.id.dbZe, "field 'll_normal'", LinearLayout.class);
    target.ll_examine = Utils.findRequiredViewAsType(source, R.id.dkIh, "field 'll_examine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dhmY, "field 'll_home_examine1' and method 'onAction'");
    target.ll_home_examine1 = Utils.castView(view, R.id.dhmY, "field 'll_home_examine1'", LinearLayout.class);
    examine1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.action_home_examine1 = Utils.findRequiredViewAsType(source, R.id.dFdt, "field 'action_home_examine1'", ImageView.class);
    target.tv_home_examine1 = Utils.findRequiredViewAsType(source, R.id.dcoP, "field 'tv_home_examine1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dhLp, "field 'll_home_examine2' and method 'onAction'");
    target.ll_home_examine2 = Utils.castView(view, R.id.dhLp, "field 'll_home_examine2'", LinearLayout.class);
    examine2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.action_home_examine2 = Utils.findRequiredViewAsType(source, R.id.dDQi, "field 'action_home_examine2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doAL, "field 'iv_movie_tv_history' and method 'onClickListener'");
    target.iv_movie_tv_history = Utils.castView(view, R.id.doAL, "field 'iv_movie_tv_history'", ImageView.class);
    movieTvHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tv_home_examine2 = Utils.findRequiredViewAsType(source, R.id.dcoR, "field 'tv_home_examine2'", TextView.class);
    target.tvMeDownedNew = Utils.findRequiredViewAsType(source, R.id.dbut, "field 'tvMeDownedNew'", TextView.class);
    // From here on the description names only a method: the activity gets no field, and the view
    // stays reachable only through this binding's field.
    view = Utils.findRequiredView(source, R.id.dJgu, "method 'onClickListener'");
    onClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // onViewTask and onViewSearch, next, take no argument, so these listeners ignore v.
    view = Utils.findRequiredView(source, R.id.dctC, "method 'onViewTask'");
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.ddzJ, "method 'onViewSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewSearch();
      }
    });
    // Last binding; once this returns, every binding field is non-null, which unbind relies on
    // when it calls setOnClickListener without null checks.
    view = Utils.findRequiredView(source, R.id.dPMx, "method 'onMainClick'");
    mainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared at once while the rest of the method still
    // writes through the local.
    MainActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // failing later on a null binding field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, this binding already counts
    // as unbound.
    this.target = null;

    // Nulls every field the constructor wrote, in the same order, so the activity stops holding
    // the views of the bound layout; handler-only views had no field and need nothing here.
    target.title = null;
    target.toolbar_title2 = null;
    target.ly_toolbar_title2 = null;
    target.mTvGoSearch = null;
    target.mLlSetting = null;
    target.mRlTv = null;
    target.fl_record = null;
    target.tv_record_txt = null;
    target.tv_record_go = null;
    target.mViewPager = null;
    target.home = null;
    target.fl_notice = null;
    target.homeNew = null;
    target.action_home_search = null;
    target.me = null;
    target.action_setting = null;
    target.action_tv = null;
    target.mIvIconPlay = null;
    target.mIvIconTask = null;
    target.iv_icon_adtime = null;
    target.mTvMsgBox = null;
    target.tv_message_size = null;
    target.tv_home_search = null;
    target.tv_search_hint = null;
    target.mLlSearch = null;
    target.mLlHome = null;
    target.mLlHomeNew = null;
    target.mRlRight = null;
    target.ivFeedback = null;
    target.tv_home = null;
    target.tv_home_new = null;
    target.tv_mine = null;
    target.tv_tv = null;
    target.tv_setting = null;
    target.tv_main_search = null;
    target.view_down_dot = null;
    target.view_line = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.iv_icon_setting = null;
    target.rl_no_ads = null;
    target.ll_me = null;
    target.rl_radio_screen = null;
    target.sc_scrolltextview = null;
    target.rl_home_search = null;
    target.rl_home_movie = null;
    target.action_home_movie = null;
    target.iv_movie_screen = null;
    target.tv_home_movie = null;
    target.tv_filter = null;
    target.tv_movie_gosearch = null;
    target.btn_retry = null;
    target.ll_normal = null;
    target.ll_examine = null;
    target.ll_home_examine1 = null;
    target.action_home_examine1 = null;
    target.tv_home_examine1 = null;
    target.ll_home_examine2 = null;
    target.action_home_examine2 = null;
    target.iv_movie_tv_history = null;
    target.tv_home_examine2 = null;
    target.tvMeDownedNew = null;

    // Each listener is an anonymous class that captured target, so clearing it removes the view's
    // path back to the activity; the binding field is nulled right after.
    goSearchView.setOnClickListener(null);
    goSearchView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    rlTvView.setOnClickListener(null);
    rlTvView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
    iconAdtimeView.setOnClickListener(null);
    iconAdtimeView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llHomeNewView.setOnClickListener(null);
    llHomeNewView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    iconSettingView.setOnClickListener(null);
    iconSettingView = null;
    noAdsView.setOnClickListener(null);
    noAdsView = null;
    llMeView.setOnClickListener(null);
    llMeView = null;
    homeSearchView.setOnClickListener(null);
    homeSearchView = null;
    homeMovieView.setOnClickListener(null);
    homeMovieView = null;
    movieScreenView.setOnClickListener(null);
    movieScreenView = null;
    movieGoSearchView.setOnClickListener(null);
    movieGoSearchView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    examine1View.setOnClickListener(null);
    examine1View = null;
    examine2View.setOnClickListener(null);
    examine2View = null;
    movieTvHistoryView.setOnClickListener(null);
    movieTvHistoryView = null;
    // Handler-only views are detached the same way; without these fields unbind would have no
    // reference to reach them.
    onClickListenerView.setOnClickListener(null);
    onClickListenerView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    // After this last pair, the binding holds no view or activity reference, and any later unbind
    // call hits the check at the top of the method.
    mainClickView.setOnClickListener(null);
    mainClickView = null;
  }
}
