/*
 * Settings screen that shows or hides the account, cloud-music, profile, quick-search and
 * ad-related rows based on stored preferences, remote config and the current user session, and
 * routes taps to dialogs, analytics events and other activities. The @BindView fields are filled
 * by SettingsFragment_ViewBinding, which also sends most row taps to onAction. bindViews
 * re-fetches three views and routes four rows to onClick. onActivityCreated loads the two
 * SwitchButtons from SharedPrefs, and each onResume re-derives the login section and the reward
 * dot. An RxBus subscription caches the avatar bitmap from a UserInfoEvent so that
 * refreshLoginState can prefer it over the face URL stored in the session.
 */
package com.music.yizuu.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.mopub.mobileads.MoPubRewardedVideos;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.base.App;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.event.UserInfoEvent;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.mvc.listener.ConfirmListener;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.mvc.dialog.LogoutDialog;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.ui.activity.InviteActivity;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.ui.dialogs.DownloadNoticeDialog;
import com.music.yizuu.ui.notifications.NotificationHelper;
import com.music.yizuu.ui.widget.SwitchButton;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.view.CircleImageView;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingsFragment extends BaseFragment  implements View.OnClickListener {

    /**
     * Each tap through onAction copies this switch's new checked state into the static
     * DataSource.playBackground.
     */
    @BindView(R.id.ifrs)
    SwitchCompat mSwitchActivate;
    @BindView(R.id.ikvu)
    SwitchButton switchButton;
    @BindView(R.id.ijjv)
    SwitchButton switchQuick;
    /**
     * refreshAdState shows this dot only when no ad-free window is running and a rewarded video is
     * available.
     */
    @BindView(R.id.iaas)
    View view_down_dot;
    /**
     * bindViews hides this container unless the download-mode or priority pref is on and remote
     * config enables ads.
     */
    @BindView(R.id.ilkc)
    View  ly_ads_isshow;

    @BindView(R.id.inhi)
    RelativeLayout rl_cloud_music;
    @BindView(R.id.iezf)
    RelativeLayout rl_pro_info;
    @BindView(R.id.ifbq)
    TextView tv_cloud_music_size;
    @BindView(R.id.iiej)
    TextView tv_user_name;

    //标题部分
    @BindView(R.id.ipuy)
    TextView tv_cloud_m;
    @BindView(R.id.ihnh)
    TextView tv_power_bg;
    @BindView(R.id.iewx)
    TextView tv_pro;

    @BindView(R.id.ikhy)
    TextView tv_login;
    @BindView(R.id.iowx)
    TextView tv_sign_out;
    @BindView(R.id.ieiz)
    TextView tv_setting_quick_s;

    /**
     * Titles come from StringResources by numeric key rather than from Android string resources,
     * so these views must already be bound when this runs.
     */
    @Override
    protected void applyLabels () {
        tv_cloud_m.setText(StringResources.getInstance().getString(24));
        tv_power_bg.setText(StringResources.getInstance().getString(609));
        tv_sign_out.setText(StringResources.getInstance().getString(333));
        tv_pro.setText(StringResources.getInstance().getString(492));
        tv_login.setText(StringResources.getInstance().getString(231));
        tv_setting_quick_s.setText(StringResources.getInstance().getString(274));
    }

    Dialog dialog;
    /**
     * Captured in onViewCreated. onClick and the quick-search listener use it, so those paths
     * assume the view has been created.
     */
    private FragmentActivity activity;

    @BindView(R.id.iqfz)
    LinearLayout ll_login;
    @BindView(R.id.iaqr)
    CircleImageView civ_user_head;
    //    头像
    private Bitmap userAvatar;
    @BindView(R.id.igoe)
    RelativeLayout rl_quick;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        bindViews(view);

    }
    /**
     * Re-reads the login row and the two text buttons by id, then routes taps on them and on the
     * cloud-music and profile rows to onClick. The ad container stays visible only when
     * DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true and ConfigManager reports ads enabled. For
     * example, mode on with ads disabled hides it, and both prefs false hides it whatever the
     * config says.
     */
    private void bindViews(View view){
        ll_login = view.findViewById(R.id.iqfz);
        tv_login = view.findViewById(R.id.ikhy);
        tv_sign_out = view.findViewById(R.id.iowx);

        tv_login.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
        rl_cloud_music.setOnClickListener(this);
        rl_pro_info.setOnClickListener(this);

        boolean isThirdPart = PrefUtil.getBoolean(App.getContext(),
                "DOWNLOAD_MODE", false);
        // SharedPrefs.get returns Object, so this cast assumes a Boolean was stored under the key;
        // the default is false.
        boolean isY2Mate = (boolean) SharedPrefs.get(App.getContext(), "PRIORITY_SWITCH_STATUS", false);
        boolean isShow = ConfigManager.getInstance().isAdsEnabled();
        if (isThirdPart || isY2Mate) {
            if (!isShow)
                ly_ads_isshow.setVisibility(View.GONE);
        } else {
            ly_ads_isshow.setVisibility(View.GONE);
        }
    }
    /**
     * Set to true on resume and never reset in this class, so updateCloudMusicSize does nothing
     * until the fragment has resumed once.
     */
    private boolean resumed;
    @Override
    public void onResume () {
        super.onResume();
        resumed = true;
        // Both states are re-derived on every resume, so changes made while the fragment was in
        // the background show when the user returns.
        refreshLoginState();
        refreshAdState();
    }

    /**
     * 刷新登录状态的UI
     */
    public void refreshLoginState () {
        // Exits when the fragment is detached. The null check covers calls made after unbind has
        // cleared the bound views.
        if (!isAdded()) return;
        if (ll_login != null && tv_sign_out != null) {
            // isDowbload gates the whole account section: when it is false, the quick-search,
            // login, sign-out, cloud-music and profile rows are all hidden whatever the session
            // holds.
            if (DataSource.isDowbload()) {
                rl_quick.setVisibility(View.VISIBLE);

                if (UserSession.isLoggedIn()) {//登陆了
                    // Assumes getCurrentUser is non-null whenever isLoggedIn is true, since
                    // user_face and user_name are read from it below.
                    UserInfo user = UserSession.getCurrentUser();
                    ll_login.setVisibility(View.GONE);
                    tv_sign_out.setVisibility(View.VISIBLE);
                    rl_cloud_music.setVisibility(View.VISIBLE);
                    rl_pro_info.setVisibility(View.VISIBLE);
                    // A bitmap cached from the latest UserInfoEvent wins over the user_face URL
                    // from the session.
                    if(userAvatar != null){
                        ImageLoader.load(civ_user_head,userAvatar,R.drawable.d13titles_time );
                    }else{
                        ImageLoader.load(civ_user_head, user.user_face, R.drawable.d13titles_time);
                    }

                    tv_user_name.setText(user.user_name);
                    updateCloudMusicSize();
                } else {//没登陆
                    ll_login.setVisibility(View.VISIBLE);
                    tv_sign_out.setVisibility(View.GONE);
                    rl_cloud_music.setVisibility(View.GONE);
                    rl_pro_info.setVisibility(View.GONE);
                }

            } else {
                rl_quick.setVisibility(View.GONE);
                ll_login.setVisibility(View.GONE);
                tv_sign_out.setVisibility(View.GONE);
                rl_cloud_music.setVisibility(View.GONE);
                rl_pro_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the number of cloud songs stored for the PERSONAL_UID pref by formatting a
     * StringResources template with %s; 12 songs, for example, puts the text "12" into the
     * template. Nothing happens before the first resume, when detached, after unbind or when
     * logged out, so the previous text stays.
     */
    private void updateCloudMusicSize () {
        if (!isAdded()) return;
        if (!resumed) return;
        if (tv_cloud_music_size == null) return;
        if (UserSession.isLoggedIn()) {
            // An empty uid is passed when PERSONAL_UID is unset, and the size() call assumes
            // getCloudSongs returns a list rather than null.
            int size = UserSession.getCloudSongs(PrefUtil.getString(App.getContext(), "PERSONAL_UID", "")).size();
            tv_cloud_music_size.setText(String.format(StringResources.getInstance().getString(403), size + ""));
        }
    }

    /**
     * Handles the four views wired in bindViews. Sign-out first asks for confirmation: only the
     * dialog's onResult logs out and refreshes the section, and it does so whatever value which
     * has.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iowx:
                Analytics.track(7+"");
                LogoutDialog logoutDialog = new LogoutDialog(getActivity());
                logoutDialog.setListener(new ConfirmListener() {
                    @Override
                    public void onResult(int which, Object data) {
                        UserSession.logout(true);
                        refreshLoginState();
                    }
                });
                logoutDialog.show();
                break;
            case R.id.ikhy:
                //去登录
                PlayerLauncher.startLogin(getActivity(), "3");
                Analytics.track("10");
                break;
            case R.id.inhi:
                // The cloud music screen is started by a class-name string, so renaming that
                // activity is not caught at compile time.
                activity.startActivity(new Intent().setClassName(activity, "com.music.yizuu.ui.activity.CloudMusicActivity"));
                if (UserSession.isLoggedIn()) {
                    Analytics.track("20");
                } else {
                    Analytics.track("20");
                }
                break;
            case R.id.iezf:
                //到个人资料
                Intent intent = new Intent(getActivity(), PageActivity.class);
                intent.putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
                activity.startActivity(intent);
                if (UserSession.isLoggedIn()) {
                    Analytics.track("20");
                } else {
                    Analytics.track("20");
                }
                break;
        }
    }

    /**
     * Receives taps that SettingsFragment_ViewBinding wires to eight ids. The rating, about,
     * feedback, invite and clear-cache rows open a screen or dialog, mostly with an analytics
     * event, and the background-play switch stores its new state.
     */
    @OnClick({R.id.ifrs, R.id.ibwb, R.id.ikcr, R.id.ikba, R.id.ikyv,
            R.id.ifib, R.id.iqbl, R.id.iequ})
    public void onAction(View view) {
        switch (view.getId()){
            case R.id.ibwb:
                openStoreListing( );
                Analytics.track(2+"");
                break;
            case R.id.ikcr:
                Analytics.track(4+"");
                openPage( PageType.ABOUT );
                break;
            case R.id.ikyv:
                Analytics.track(6+"");
                openPage( PageType.FEEDBACK );
                break;
            case R.id.ikba:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.iqbl:
                showClearCacheDialog( );
                Analytics.track(19+"");
                break;
            case R.id.ifrs:
                // A SwitchCompat toggles itself before its click listener runs, so isChecked
                // already holds the new state here.
                DataSource.playBackground = mSwitchActivate.isChecked( );
                break;
        }
    }

    /**
     * Confirming clears the player cache through ExoCacheTool and shows a success toast;
     * cancelling does nothing. This local dialog shadows the dialog field.
     */
    private void showClearCacheDialog() {
        DownloadNoticeDialog dialog = new DownloadNoticeDialog( getContext( ) );
        dialog.setCallback( new DownloadNoticeDialog.DownloadNoticeListener() {
            @Override
            public void onConfirm() {
                ExoCacheTool.clearCache();
                ToastUtils.show( getContext( ),
                        AppContextHolder.getString( R.string.setting_delete_success ));
            }

            @Override
            public void onCancel() {

            }
        } );

        if(!dialog.isShowing()){
            dialog.show( );
        }
    }

    /**
     * 打开商店评分
     */
    private void openStoreListing() {

        String pkg = getContext().getPackageName();

        // Opens the store details page for this app's own package name. startActivity throws
        // ActivityNotFoundException if no app handles the link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
    }

    /**
     * PageActivity picks its page from the int under BUNDLE_KEY_PAGE. The profile branch of
     * onClick builds the same intent inline.
     */
    private void openPage(PageType pageType) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getValue());
        getActivity().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c7forget_expand;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the bound switches and the activity field are available to
        // initSwitches.
        initSwitches();
    }

    /**
     * Listens on the app-wide RxBus on the main thread and keeps only the header bitmap of a
     * UserInfoEvent, skipping the "islogin" string. The bitmap appears on the next
     * refreshLoginState.
     */
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (!object.equals("islogin") && object instanceof UserInfoEvent) {
                            //登录事件
                            userAvatar = ((UserInfoEvent) object).getUserHeader();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Both switches persist ints rather than booleans: 1 means on and 2 means off. The lock switch
     * defaults to on (1) and is set up only while the fragment is attached; quick search defaults
     * to off (2). Each listener is attached after setChecked, so on the first call restoring the
     * saved state does not write prefs, send analytics or touch the notification.
     */
    private void initSwitches() {
        if(switchButton != null && isAdded( )){
            int value = (int) SharedPrefs.get( getActivity( ), "USER_SELF_SHOW_LOCK", 1 );
            if(value == 1 ){
                switchButton.setChecked( true  );
            }else{
                switchButton.setChecked( false  );
            }
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view , boolean isChecked) {
                    // isChecked?+1:2 stores 1 for on and 2 for off, which matches the == 1 test
                    // above.
                    SharedPrefs.put( AppContextHolder.getContext(), "USER_SELF_SHOW_LOCK" , isChecked?+1:2);
                    Analytics.track((isChecked?8:9)+"");
                    LogUtil.log("lock===================isChecked="+isChecked);
                }
            });
        }

        int quickValue = (int) SharedPrefs.get( getActivity(), "NOTIFI_QUICK_SEARCH", 2 );
        if(quickValue == 1){
            switchQuick.setChecked( true  );
        }else{
            switchQuick.setChecked( false  );
        }

        // Besides saving 1 or 2, turning quick search on shows the NotificationHelper notification
        // at once and turning it off dismisses it.
        switchQuick.setOnCheckedChangeListener((button,isChecked) -> {
            SharedPrefs.put( AppContextHolder.getContext(), "NOTIFI_QUICK_SEARCH" , isChecked?+1:2);
            Analytics.track((isChecked?23:22)+"");
            if(!isChecked ){
                NotificationHelper.getInstance( activity ).dismiss();
            }else{
                NotificationHelper.getInstance( activity ).show();
            }
        });
    }
    /**
     * ADTIME_TIME_NEW4 holds an ad-free duration in hours, and ADTIME_REWARDED_VIDEOS_END_TIME
     * holds a millisecond timestamp that is used here as the window's start. The dot shows only
     * when no window is running (start is 0 or the window has expired) and MoPub reports a
     * rewarded video for the unit id.
     */
    private void refreshAdState() {
        float adFreeTimeHours = (float) SharedPrefs.get( getActivity(), "ADTIME_TIME_NEW4", 0f );
        long startTime =  (long) SharedPrefs.get( getActivity(), "ADTIME_REWARDED_VIDEOS_END_TIME", 0L);
        long currentTime = new Date().getTime();

        // Hours are converted to milliseconds. For example, 2.0 hours gives 7,200,000 ms, so a
        // window starting at t expires at t + 7,200,000; with the default of 0 hours, any elapsed
        // time counts as expired.
        boolean isExpire = (currentTime - startTime) >= adFreeTimeHours * 1000 * 60 *60;


        boolean isShow = false;
        if(startTime == 0 || isExpire){
            if(MoPubRewardedVideos.hasRewardedVideo( "YOUR_REWARDED_VIDEO_AD_UNIT_ID" )){
                isShow = true;
            }else{
                isShow = false;
            }
        }else{
            isShow = false;
        }

        if(isShow){
            view_down_dot.setVisibility(View.VISIBLE);
        }else{
            view_down_dot.setVisibility(View.GONE);
        }
    }
}
