/*
 * Runs the app's main screen. When DataSource.isDowbload() is true it builds a five-page pager
 * with a bottom bar and a shared toolbar; otherwise it builds a two-page trailer and chart pager.
 * onCreate loads strings, resets ad and player flags, registers broadcast receivers and builds the
 * pager. It then starts a series of asynchronous server requests whose callbacks write
 * SharedPreferences keys, AdConfig2 and other static settings, and may recreate the activity when
 * remote switches change the layout. Intents, both at launch and in onNewIntent, can open a local
 * file, a player, a search, settings or a pager page. Page selection drives the bottom-bar
 * highlight and the toolbar, and RxBus events update badges and icons.
 */
package com.music.yizuu.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.f_2;
import com.android.billingclient.api.m;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.android.billingclient.api.r;
import com.android.billingclient.api.s;
import com.brandio.ads.Controller;
import com.brandio.ads.consent.CompliantState;
import com.brandio.ads.exceptions.DIOError;
import com.facebook.CallbackManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.jumpraw.wrap.JRWrap;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.AdColonyAdapterConfiguration;
import com.mopub.mobileads.IronSourceAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.mopub.mobileads.VungleAdapterConfiguration;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseMainActivity;
import com.music.yizuu.call.CallStateListener;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ads.BannerAdManager;
import com.music.yizuu.ads.InterstitialAdManager;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.AccountStatus;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.data.bean.DiscoveryResponse;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.InviteCoinsResponse;
import com.music.yizuu.data.bean.InviteInfo;
import com.music.yizuu.data.bean.MainPlayItem;
import com.music.yizuu.data.bean.MovieHistory;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.ProbabilityResponse;
import com.music.yizuu.data.bean.PushMessage;
import com.music.yizuu.data.bean.RedPoint;
import com.music.yizuu.data.bean.ResolutionItem;
import com.music.yizuu.data.bean.SelfGuideResponse;
import com.music.yizuu.data.bean.SeriesHistory;
import com.music.yizuu.data.bean.YoutubeBaseUrlConfig;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.NoticeEvent;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.data.event.VotEvent;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.mvc.fragment.HomeFragment;
import com.music.yizuu.newplayer.player.BackgroundPlayerActivity;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.player.listener.PlayerEventListener;
import com.music.yizuu.newplayer.player.radio.RadioPlayerActivity;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.receiver.NetWorkReceiver;
import com.music.yizuu.receiver.RedPointReceiver;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.dialogs.DownloadBackgroundDialog;
import com.music.yizuu.ui.dialogs.GuideInviteDialog;
import com.music.yizuu.ui.dialogs.UpdateNoticeDialog;
import com.music.yizuu.ui.dialogs.InviteShareDialog;
import com.music.yizuu.ui.dialogs.RewardRulesDialog;
import com.music.yizuu.ui.dialogs.SurveyDialog;
import com.music.yizuu.ui.examine.ChartFragment;
import com.music.yizuu.ui.examine.TrailerFragment;
import com.music.yizuu.ui.fragment.MineFragment;
import com.music.yizuu.ui.fragment.MovieFragment;
import com.music.yizuu.ui.fragment.MovieListFragment;
import com.music.yizuu.ui.fragment.RadioFragment;
import com.music.yizuu.ui.fragment.SearchGuideFragment;
import com.music.yizuu.ui.fragment.TvFragment;
import com.music.yizuu.ui.fragment.YoutubeFragment;
import com.music.yizuu.ui.notifications.NotificationHelper;
import com.music.yizuu.ui.popwindow.GuidePopup;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.NoScrollViewPager;
import com.music.yizuu.util.ActionHelper;
import com.music.yizuu.util.CleanupManager;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ClipboardHelper;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.DeviceIdUtil;
import com.music.yizuu.util.DeviceUtil;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.IntentBundleHandler;
import com.music.yizuu.util.LogUtil2;
import com.music.yizuu.util.MainHandler;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.SPUtils;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringFormatter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.TimeFormatUtil;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.view.ScrollTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.shapps.mintubeapp.eventbus.RxBus;
import com.shapps.mintubeapp.events.PlayerStateEvent;

public class MainActivity extends BaseMainActivity implements PlayerEventListener {

    public static final String MESSAGE_ACTION = "com.music.yizuu.MESSAGE_RECEIVED_ACTION";
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String EXTRAS_KEY = "extras";
    /**
     * Static, so it reflects the last MainActivity instance to resume or pause: true from onResume
     * until onPause.
     */
    public static boolean isResumed;
    /**
     * Broadcast action that HomeWatcherReceiver listens for. On receipt the receiver stores a
     * pending survey type and recreates the activity.
     */
    public static String refreshUiAction = "Refresh_UI";
    /**
     * Index of the last selected pager page. The page-change listeners write it, and the search,
     * history and RxBus handlers read it to pick which fragment's stats to report or which icon to
     * show. Being static, it keeps its value across recreation until the next page change.
     */
    public static int currentPageIndex;
    /**
     * Set from the remote config's head_link.link_3 when that value is present; stays null until
     * then.
     */
    public static String headLink;

    Dialog progressDialog;
    private CallbackManager facebookCallbackManager;
    private String TAG = MainActivity.class.getSimpleName();
    private boolean hasOpenedSettings = false;
    /**
     * Pager index of the previous bottom-bar tap. A fast second tap on the same index posts a
     * refresh event.
     */
    private int lastTabIndex = 0;
    /**
     * Time of the back press that showed the exit toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long lastBackPressTime;
    private boolean pendingRefresh = false;
    /**
     * Set by HomeWatcherReceiver and cleared by showSurveyDialog. While it is true, onResume shows
     * the survey, using pendingHomeType as the survey type.
     */
    private boolean pendingHomeShow = false;
    private int pendingHomeType = 0;
    long lastEventTime = 0L;
    /**
     * Passed as the last argument of every StatsReporter.reportSwitchResult call. It is 1 by
     * default and becomes 2 once the retry button has been tapped.
     */
    private int pageSource = 1;
    private boolean isInviteShown = false;
    /**
     * Source code sent with the next search. It is 6 when a quick-search notification started the
     * search, which also suppresses the search-entry stats. Both search methods reset it to 1
     * afterwards.
     */
    private int searchSource = 1;

    @BindView(R.id.dFdt)
    ImageView action_home_examine1;
    @BindView(R.id.dDQi)
    ImageView action_home_examine2;
    @BindView(R.id.ddTX)
    ImageView action_home_movie;
    @BindView(R.id.dfOj)
    ImageView action_home_search;
    @BindView(R.id.dair)
    ImageView action_setting;
    @BindView(R.id.ddnC)
    ImageView action_tv;
    @BindView(R.id.dFHo)
    Button btn_retry;
    @BindView(R.id.ddtP)
    FrameLayout fl_notice;
    @BindView(R.id.dNzQ)
    RelativeLayout fl_record;
    @BindView(R.id.dbbB)
    ImageView home;
    @BindView(R.id.dMud)
    ImageView homeNew;
    @BindView(R.id.dKPz)
    ImageView ivFeedback;
    @BindView(R.id.doqO)
    ImageView ivMine;
    @BindView(R.id.dFaT)
    ImageView iv_icon_adtime;
    @BindView(R.id.debY)
    ImageView iv_icon_setting;
    @BindView(R.id.djfR)
    LinearLayout iv_movie_screen;
    @BindView(R.id.doAL)
    ImageView iv_movie_tv_history;
    @BindView(R.id.dkIh)
    LinearLayout ll_examine;
    @BindView(R.id.dhmY)
    LinearLayout ll_home_examine1;
    @BindView(R.id.dhLp)
    LinearLayout ll_home_examine2;
    @BindView(R.id.dLoC)
    RelativeLayout ll_me;
    @BindView(R.id.dbZe)
    LinearLayout ll_normal;
    @BindView(R.id.dawL)
    public View ly_toolbar_title2;
    @BindView(R.id.dkOU)
    ClearEditText mEtSearch;
    @BindView(R.id.dKih)
    ImageView mIvIconPlay;
    @BindView(R.id.dMwx)
    LinearLayout mIvIconTask;
    @BindView(R.id.dNDG)
    LinearLayout mLlHome;
    @BindView(R.id.dJOO)
    LinearLayout mLlHomeNew;
    @BindView(R.id.dAjM)
    LinearLayout mLlSearch;
    @BindView(R.id.dlcr)
    RelativeLayout mLlSetting;
    @BindView(R.id.dpPN)
    RelativeLayout mRlRight;
    @BindView(R.id.dCXx)
    RelativeLayout mRlTv;
    @BindView(R.id.dIPX)
    LinearLayout mTvGoSearch;
    @BindView(R.id.dLLB)
    TextView mTvMsgBox;
    /**
     * Pager holding the main fragments. setupNormalLayout or setupExamineLayout replaces its
     * adapter, and page-change listeners on it drive the bottom bar and the toolbar.
     */
    @BindView(R.id.dkxj)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.dhaQ)
    ImageView me;
    @BindView(R.id.djLd)
    RelativeLayout rl_home_movie;
    @BindView(R.id.dfxH)
    RelativeLayout rl_home_search;
    @BindView(R.id.dMZh)
    RelativeLayout rl_no_ads;
    @BindView(R.id.ddMi)
    RelativeLayout rl_radio_screen;
    @BindView(R.id.dMHb)
    ScrollTextView sc_scrolltextview;
    @BindView(R.id.dkMX)
    public TextView title;
    @BindView(R.id.dbwC)
    public TextView toolbar_title2;
    @BindView(R.id.dbut)
    TextView tvMeDownedNew;
    @BindView(R.id.dMPe)
    TextView tv_filter;
    @BindView(R.id.dDSM)
    TextView tv_home;
    @BindView(R.id.dcoP)
    TextView tv_home_examine1;
    @BindView(R.id.dcoR)
    TextView tv_home_examine2;
    @BindView(R.id.dBZs)
    TextView tv_home_movie;
    @BindView(R.id.dfcF)
    TextView tv_home_new;
    @BindView(R.id.dIWT)
    TextView tv_home_search;
    @BindView(R.id.dIrP)
    TextView tv_main_search;
    @BindView(R.id.dOIY)
    TextView tv_message_size;
    @BindView(R.id.dhFF)
    TextView tv_mine;
    @BindView(R.id.dDXR)
    LinearLayout tv_movie_gosearch;
    @BindView(R.id.dmjC)
    TextView tv_record_go;
    @BindView(R.id.dcLN)
    TextView tv_record_txt;
    @BindView(R.id.dakR)
    TextView tv_search_hint;
    @BindView(R.id.dHqI)
    TextView tv_setting;
    @BindView(R.id.dDdO)
    TextView tv_tv;
    @BindView(R.id.dbTP)
    View view_down_dot;
    @BindView(R.id.dLLu)
    View view_line;

    /**
     * Each fragment is created once per activity instance. The null checks in the layout methods
     * reuse the same instance if a layout is built again.
     */
    private HomeFragment homeFragment;
    private MovieListFragment movieListFragmentRef;
    private MineFragment mineFragment;
    private TvFragment tvFragment;
    private MovieFragment movieFragment;
    private SearchGuideFragment searchFragment;
    private ChartFragment chartFragment;
    private TrailerFragment trailerFragment;
    private RadioFragment radioFragment;
    /**
     * Registered in onCreate for the close-system-dialogs and refresh-UI actions, and unregistered
     * in onDestroy.
     */
    private HomeWatcherReceiver homeWatcher;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy.
     */
    private NetWorkReceiver networkReceiver;
    /**
     * Kept so onDestroy can dismiss the invite guide if it is still open.
     */
    private GuideInviteDialog guideDialog;
    // One listener for the process: it outlives each MainActivity (its call-end broadcast resumes
    // the background player), and a recreated MainActivity adds no second one.
    private static CallStateListener callStateListener;

    public boolean isInviteShownFlag() {
        return isInviteShown;
    }

    /**
     * Handles a data URI in the launch or new intent. A URI whose text contains page.link only
     * sets PRIORITY_SWITCH_STATUS, the same flag the Firebase dynamic-link listener in onCreate
     * sets. Any other URI is resolved to a file path and opened according to its type.
     */
    private void handleIntentData(Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data != null) {
            if (data.toString().contains("page.link")) {
                SPUtils.put(this, "PRIORITY_SWITCH_STATUS", Boolean.TRUE);
            } else {
                try {
                    // FileUtil.getPath is tried first. getRealPath is a second attempt, used only
                    // when the first path is neither audio nor video, so a path that already
                    // matched keeps its first value.
                    String path = FileUtil.getPath(this, data);
                    if (!FileUtil.isAudioFile(path) && !FileUtil.isVideoFile(path)) {
                        path = FileUtil.getRealPath(this, data);
                    }
                    // Audio opens a one-track local list at index 0. MUSIC_TYPE2 is set false
                    // here, overriding the true that onCreate writes just before it calls this
                    // method.
                    if (FileUtil.isAudioFile(path)) {
                        SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.FALSE);
                        List<LocalMusic> list = new ArrayList<>();
                        LocalMusic localMusic = new LocalMusic();
                        localMusic.setName(FileUtil.getFileName(path));
                        // The path is stored URI-encoded, so a space in the file path becomes %20
                        // in the LocalMusic entry.
                        localMusic.setLocalPath(Uri.encode(path));
                        list.add(localMusic);
                        UIHelper.playLocalMusic(this, list, 0, 118, 3);
                    } else if (FileUtil.isVideoFile(path)) {
                        StatsReporter.reportLocalPlay(2, 118, path);
                        startActivity(new Intent().setClassName(this, "com.music.yizuu.newplayer.player.BackgroundPlayerFullScreenActivity")
                                .putExtra("title", FileUtil.getFileName(path)).putExtra("path", path));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to open the selected file", e);
                }
            }
        }
    }

    /**
     * Starts every ad SDK the activity uses. IronSource, the brand ad, AdColony, and the
     * interstitial and banner managers start at once. The rewarded ad waits for the MoPub
     * initialization callback, and the Display.io controller is set up last.
     */
    private void initAds() {
        IronSource.init(this, ResourceUtil.getString(R.string.ironSource_appkey), IronSource.AD_UNIT.REWARDED_VIDEO,
                IronSource.AD_UNIT.INTERSTITIAL);
        AdConfig2.getInstance().initBrandAd(this);
        // AdColony is configured with three zone ids read from string resources.
        String[] zone = {
                ResourceUtil.getString(R.string.ADcolony_ZONE_ID_1),
                ResourceUtil.getString(R.string.ADcolony_ZONE_ID_2), ResourceUtil.getString(R.string.ADcolony_ZONE_ID_3)};
        com.adcolony.sdk.AdColony.configure(this, null, ResourceUtil.getString(R.string.ADcolony_ID), zone);

        final Map<String, String> pangleConfiguration = new HashMap<>();
        pangleConfiguration.put("app_id", ResourceUtil.getString(R.string.Pangle_ID));

        final Map<String, String> ironSourceConfiguration = new HashMap<>();
        ironSourceConfiguration.put("\u200bapplicationKey\u200b", ResourceUtil.getString(R.string.ironSource_appkey));

        final Map<String, String> fyberConfiguration = new HashMap<>();
        fyberConfiguration.put("appID", ResourceUtil.getString(R.string.Fyber_ID));

        Map<String, String> mAdColonyConfiguration = new HashMap<>();
        mAdColonyConfiguration.put("appId", ResourceUtil.getString(R.string.ADcolony_ID));
        // MoPub's AdColony entry takes the same three ids as a single string in Arrays.toString
        // form; ids a, b and c become "[a, b, c]".
        mAdColonyConfiguration.put("allZoneIds", Arrays
                .toString(new String[]{
                        ResourceUtil.getString(R.string.ADcolony_ZONE_ID_1),
                        ResourceUtil.getString(R.string.ADcolony_ZONE_ID_2),
                        ResourceUtil.getString(R.string.ADcolony_ZONE_ID_3)}));

        Map<String, String> mVungleConfiguration = new HashMap<>();
        mVungleConfiguration.put("appId", ResourceUtil.getString(R.string.Vungle_ID));
        new HashMap<>();

        // The builder receives five withMediatedNetworkConfiguration entries. Two adapter classes
        // are also passed to withAdditionalNetwork.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID")
                .withAdditionalNetwork(PangleAdapterConfiguration.class.getName())
                .withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(), pangleConfiguration)
                .withMediatedNetworkConfiguration(IronSourceAdapterConfiguration.class.getName(), ironSourceConfiguration)
                .withAdditionalNetwork(com.fyber.mediation.mopub.a.class.getName())
                .withMediatedNetworkConfiguration(com.fyber.mediation.mopub.a.class.getName(), fyberConfiguration)
                .withMediatedNetworkConfiguration(AdColonyAdapterConfiguration.class.getName(), mAdColonyConfiguration)
                .withMediatedNetworkConfiguration(VungleAdapterConfiguration.class.getName(), mVungleConfiguration);
        SdkConfiguration sdkConfiguration = configBuilder.build();
        // Initialize the MoPub SDK
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                LogUtils.info(TAG, "MoPub SDK initialized.");
                // Consent is asked only when gdprApplies returns TRUE and the manager reports that
                // the dialog should show; a null result counts as not applying. The dialog is
                // loaded first and shown from the load callback.
                final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                Boolean shouldShow = manager.gdprApplies();
                if (shouldShow != null && shouldShow && manager.shouldShowConsentDialog()) {
                    manager.loadConsentDialog(new ConsentDialogListener() {
                        @Override
                        public void onConsentDialogLoaded() {
                            if (manager != null) {
                                manager.showConsentDialog();
                                MoPub.canCollectPersonalInformation();
                            }
                        }

                        @Override
                        public void onConsentDialogLoadFailed(@NonNull MoPubErrorCode moPubErrorCode) {
                            System.out.println();
                        }
                    });
                }
                // The rewarded ad is loaded only after MoPub has finished initializing. onResume
                // calls loadAd again on every resume.
                RewardedAdManager.getInstance().setListener(null);
                RewardedAdManager.getInstance().loadAd();
            }
        });
        // The interstitial and banner loads do not wait for the MoPub callback above; they start
        // right after initializeSdk is called.
        InterstitialAdManager.getInstance().loadInterstitial(this);
        BannerAdManager.getInstance().loadTopBanner();
        // An already initialized controller returns here. Since this is the last step, the early
        // return skips only the Display.io setup.
        Controller controller = Controller.getInstance();
        if (controller.isInitialized()) {
            return;
        }
        controller.setEventListener(new com.brandio.ads.listeners.d_2() {
            @Override
            public void a(DIOError connectionError) {
                System.out.println();
            }

            @Override
            public void b() {
                System.out.println();
            }
        });
        com.brandio.ads.g_2 settings = new com.brandio.ads.g_2();
        settings.e(false);
        settings.d(CompliantState.UNKNOWN);

        controller.initialize(this, settings, ResourceUtil.getString(R.string.Display_io_APPID));
        controller.h0(true);
    }

    /**
     * Handles taps on the seven bottom-bar tabs of the normal layout and the two of the examine
     * layout. The tapped view is mapped to a pager index for the current mode. The page changes
     * only when the adapter has more pages than that index, so an index the pager lacks is
     * ignored; the page-change listener then updates the bar and the toolbar.
     */
    @OnClick({R.id.dlcr, R.id.dCXx, R.id.dNDG, R.id.dJOO, R.id.dLoC, R.id.dfxH, R.id.djLd, R.id.dhmY,
            R.id.dhLp})
    public void onAction(View v) {
        int currentItem;
        if (isExamineMode()) {
            currentItem = tabIndexFromView(v, 0);
        } else {
            currentItem = tabIndexForView(v, 0);
        }
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > currentItem) {
            mViewPager.setCurrentItem(currentItem, false);
        }
        // isDoubleClick is evaluated on every tap. When it reports a double click on the same
        // index as the last tap, the string DOUBLE_CLICK_REFRESH is posted on the greenrobot
        // EventBus, not on RxBus.
        if (ClickThrottle.isDoubleClick() && lastTabIndex == currentItem) {
            Log.d(TAG, "onAction: DoubleClickUtil");
            org.greenrobot.eventbus.EventBus.getDefault().post("DOUBLE_CLICK_REFRESH");
        }
        lastTabIndex = currentItem;
    }

    // Tab index for the bottom bar shown while downloads are disabled
    private int tabIndexFromView(View view, int index) {
        // ll_home_examine2 gives 1 and ll_home_examine1 gives 0. Any other view returns the
        // passed-in default, which onAction gives as 0.
        int id = view.getId();
        if (id != R.id.dhLp) {
            if (id == R.id.dhmY) {
                index = 0;
            }
        } else {
            index = 1;
        }
        return index;
    }

    // Tab index for the normal bottom bar; the home and search/movie tabs swap places by layout type
    private int tabIndexForView(View view, int index) {
        // setupNormalLayout builds the pager list as [search or movie list, home, mine, tv, movie]
        // when isMovieFirst is true, and as [home, search or movie list, mine, tv, movie]
        // otherwise. The home tabs therefore map to 1 or 0, and the search and movie tabs to 0 or
        // 1. Mine maps to 2 and mLlSetting to 4. mRlTv breaks out of the switch to reach index 3.
        if (StringResources.isMovieFirst()) {
            switch (view.getId()) {
                case R.id.dCXx:
                    break;
                case R.id.dJOO:
                case R.id.dNDG:
                    index = 1;
                    return index;
                case R.id.dLoC:
                    index = 2;
                    return index;
                case R.id.dfxH:
                case R.id.djLd:
                    index = 0;
                    return index;
                case R.id.dlcr:
                    index = 4;
                    return index;
                default:
                    return index;
            }
        } else {
            switch (view.getId()) {
                case R.id.dCXx:
                    break;
                case R.id.dJOO:
                case R.id.dNDG:
                    index = 0;
                    return index;
                case R.id.dLoC:
                    index = 2;
                    return index;
                case R.id.dfxH:
                case R.id.djLd:
                    index = 1;
                    return index;
                case R.id.dlcr:
                    index = 4;
                    return index;
                default:
                    return index;
            }
        }
        // Only mRlTv reaches this line, from either branch.
        index = 3;
        return index;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.k21paths_lock;
    }

    @Override
    protected void initViews() {
        // Every label is read from StringResources by number, so the texts follow the strings
        // loaded at the top of onCreate.
        tv_setting.setText(StringResources.getInstance().getString(718));
        tv_mine.setText(StringResources.getInstance().getString(539));
        tv_home.setText(StringResources.getInstance().getString(461));
        tv_home_search.setText(StringResources.getInstance().getString(651));
        tv_home_new.setText(StringResources.getInstance().getString(461));
        tv_tv.setText(StringResources.getInstance().getString(204));
        tv_filter.setText(StringResources.getInstance().getString(252));
        // With MTT_TYPE 1 the search tab gets string 184 instead of 195. loadSwitchConfig stores
        // MTT_TYPE and marks a reload when the value changes, so the label changes only when the
        // activity is next created.
        int mTT = (Integer) SPUtils.get(this, "MTT_TYPE", 0);
        if (mTT == 1) {
            tv_home_movie.setText(StringResources.getInstance().getString(124));
            tv_main_search.setText(StringResources.getInstance().getString(184));
        } else {
            tv_main_search.setText(StringResources.getInstance().getString(195));
            tv_home_movie.setText(StringResources.getInstance().getString(124));
        }
        tv_search_hint.setText(StringResources.getInstance().getString(105));
        mEtSearch.setHint(StringResources.getInstance().getString(105));
        tv_search_hint.setHint(StringResources.getInstance().getString(105));
        mEtSearch.setHint(StringResources.getInstance().getString(105));
        tv_record_go.setHint(StringResources.getInstance().getString(702));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 first broadcasts a refresh of the download page filter. Every result is
        // then handed to the Facebook callback manager created in onCreate, and the red point is
        // refreshed.
        if (requestCode == 101) {
            LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_Refresh_Fliter");
        }
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        refreshRedPoint();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Strings are reloaded and loaded before anything else, ahead of the base class's onCreate
        // and all view setup.
        StringResources.getInstance().reload();
        StringResources.getInstance().load();
        // requestFeature has to run before any content view is set, so it comes ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later the layout extends under a transparent status bar. Translucent
        // mode is cleared, the decor view lays out full-screen and stable, and the window draws
        // the system bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        // Installs a VM policy built with no detections.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }

        // App.currentActivity points at this instance from here on; nothing in this class resets
        // it.
        App.currentActivity = this;

        // Ad flags are reset on each creation: no rewarded ad is marked as showing, and
        // interstitials are allowed.
        RewardedAdManager.showing = false;
        InterstitialAdManager.canShow = true;

        if (callStateListener == null) {
            callStateListener = new CallStateListener();
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        App.playerReady = true;
        // MUSIC_TYPE and MUSIC_TYPE2 get their defaults before handleIntentData, which may
        // overwrite MUSIC_TYPE2 for an audio file. This order has to stay.
        SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
        SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
        handleIntentData(getIntent());
        ActionHelper.init(this);
        SPUtils.put(this, "SHOWED_INTEREST", Boolean.TRUE);
        SPUtils.put(ResourceUtil.getContext(), "MOVIE_FIRST_IN", Boolean.TRUE);
        // ALREADYIN is still false only on the first launch, so IS_NEW_INTERACTIVE records the
        // first-launch time once. The flag is set true a few steps later.
        if (!App.appPrefs.getBoolean("ALREADYIN", false)) {
            PrefsUtil.putLong(this, "IS_NEW_INTERACTIVE", new Date().getTime());
        }
        hideAdTimeIcon();
        App.appPrefs.putBoolean("ALREADYIN", Boolean.TRUE);
        facebookCallbackManager = CallbackManager.Factory.create();
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(refreshUiAction);
        registerReceiver(homeWatcher, intentFilter);
        waitingDialog = new LoadingDialog(this);
        initToolbar();
        // readIntentExtras builds the pager. The steps after it can therefore rely on the layout,
        // the fragments and AdConfig2's preloaded flag being set.
        readIntentExtras();
        // From here on, calls start server requests. Their callbacks arrive later and may change
        // preferences or recreate the activity.
        loadSwitchConfig();
        checkAccountStatus();
        registerRedPointReceiver();
        refreshRedPoint();
        fetchLockProbability();
        checkInviteCoins();
        loadRemoteConfig();
        loadYoutubeUrl();
        FirebaseAnalytics.getInstance(this);
        // A pending Firebase dynamic link with a link only sets PRIORITY_SWITCH_STATUS; lookup
        // failures are ignored.
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(com.google.firebase.dynamiclinks.PendingDynamicLinkData pendingDynamicLinkData) {
                        if ((pendingDynamicLinkData != null ? pendingDynamicLinkData.getLink() : null) != null) {
                            SPUtils.put(MainActivity.this, "PRIORITY_SWITCH_STATUS", Boolean.TRUE);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(Integer.MAX_VALUE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetWorkReceiver();
        registerReceiver(networkReceiver, filter);

        // When downloading is enabled, saved tasks in DownloadService and DownloadManager2 are
        // restored and then resumed.
        if (DataSource.isDowbload()) {
            DownloadManager2.getInstance().restoreTasks();
            DownloadService.getInstance().restoreTasks();
            DownloadManager2.getInstance().restoreTasks();
            DownloadManager2.getInstance().resumeTasks();
            DownloadService.getInstance().resumeTasks();
            DownloadManager2.getInstance().resumeTasks();
        }
        initAds();
        loadDiscovery();
        // Next, the startup page opens, and the launch intent's action, extras and quick-search
        // code are handled.
        openHome();
        handleNavigation(getIntent());
        showInviteGuide();
        NotificationHelper.getInstance(this).start();
        checkDownloadAlert();
        // showRecordHistory checks AdConfig2.isPreloaded(), which setupNormalLayout set from
        // MOVIE_TYPE during readIntentExtras earlier in this method.
        showRecordHistory();
        checkSubscriptions();
    }

    /**
     * Moves the pager to page 1, but only when the movie list fragment exists. That fragment
     * exists only in the normal layout with MOVIE_TYPE true.
     */
    public void switchToSecondPage(int type) {
        if (movieListFragmentRef != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Hides the resume-watching banner 10 seconds after the call if it is still shown. onResume
     * calls this on every resume.
     */
    public void hideRecordDelayed() {
        MainHandler.get(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fl_record != null && fl_record.getVisibility() != View.GONE) {
                    fl_record.setVisibility(View.GONE);
                }
            }
        }, 10000);
    }

    // Runs the action requested by notifications and widgets
    private void handleNavigation(Intent intent) {
        // The action, the PLAYLIST extra and its TYPE are stored in fields first, because
        // notifyToPlayer reads playlist and playlistType when it runs.
        pendingAction = intent.getAction();
        playlist = (PlayList) intent.getSerializableExtra("PLAYLIST");
        playlistType = intent.getIntExtra("TYPE", 0);
        DebugLog.log("onNewIntent-->" + pendingAction);
        // The action table is refilled on every call. Each put replaces the same key, so the map
        // always holds six entries.
        pendingActions.put("navigate_nowplaying", navigateNowPlaying);
        pendingActions.put("navigate_now_radio_playing", navigateRadioPlaying);
        pendingActions.put("navigate_localplaying", navigateLocalPlaying);
        pendingActions.put("NOTIFY_TO_PLAYER", notifyToPlayer);
        pendingActions.put("NOTIFY_TO_MSG_BOX", notifyToMsgBox);
        pendingActions.put("NOTIFY_TO_DOWNLOADDING", notifyToDownloading);
        // An action that is null or not in the table runs nothing.
        runPendingAction();

        // Every intent that carries extras is also converted to a PushMessage and passed to
        // IntentBundleHandler.
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            IntentBundleHandler.handle(this, bundleToMessage(bundle));
        }

        // Quick-search code 1001 sets searchSource to 6 and copies the stored MOVIE_TYPE into
        // AdConfig2. It then opens the movie search when that flag is true and the plain search
        // otherwise. Code 1002 opens settings.
        if (intent.getIntExtra("NOTIFI_QUICK_SEARCH", -1) == 1001) {
            searchSource = 6;
            boolean MOVIE_TYPE = (Boolean) SPUtils.get(this, "MOVIE_TYPE", Boolean.FALSE);
            AdConfig2.getInstance().setPreloaded(MOVIE_TYPE);
            if (AdConfig2.getInstance().isPreloaded()) {
                goSearchMovie();
            } else {
                goSearch();
            }
        } else if (intent.getIntExtra("NOTIFI_QUICK_SEARCH", -1) == 1002) {
            UIHelper.openSettings(this);
        }
    }

    private void resetScanSize() {
        PrefsUtil.getInt(App.getInstance().getApplicationContext(), "SCAN_SIZE", -1);
    }

    RedPointReceiver redPointReceiver;

    /**
     * Listens for com.music.yizuu.REDPOINT broadcasts. unregisterRedPointReceiver removes it in
     * onDestroy.
     */
    private void registerRedPointReceiver() {
        redPointReceiver = new RedPointReceiver();
        IntentFilter filter = new IntentFilter("com.music.yizuu.REDPOINT");
        registerReceiver(redPointReceiver, filter);
    }

    Toolbar toolbar2;

    /**
     * toolbar2 becomes the support action bar. The app-name title is set but hidden, and the
     * search entry starts visible.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar2 = findViewById(R.id.dEhR));
        title.setText(ResourceUtil.getString(R.string.app_name_bold));
        title.setVisibility(View.GONE);
        mIvIconTask.setVisibility(View.GONE);
        mTvGoSearch.setVisibility(View.VISIBLE);
    }

    private void openHome() {
        UIHelper.showStartupPage(this);
    }

    LoadingDialog waitingDialog;

    /**
     * Reads MAIN_COME_FROM, defaulting to 1; the value 7 sends a launch-source report. It then
     * builds the layout for the current mode and plays any GO_MAIN_PLAY item in the launch intent.
     */
    private void readIntentExtras() {
        final Intent intent = getIntent();
        int GO_MAIN_COME_FROM = intent.getIntExtra("MAIN_COME_FROM", 1);
        if (GO_MAIN_COME_FROM == 7) {
            StatsReporter.reportLaunchSource(2, 5);
        }
        int GO_MAIN_INDEX = intent.getIntExtra("GO_MAIN_INDEX", 0);
        boolean MAIN_SHOW_CHARTS = (Boolean) SPUtils.get(this, "MAIN_SHOW_CHARTS", Boolean.TRUE);
        Bundle bundle = new Bundle();
        bundle.putInt("MAIN_COME_FROM", GO_MAIN_COME_FROM);
        bundle.putBoolean("MAIN_SHOW_CHARTS", MAIN_SHOW_CHARTS);
        if (isExamineMode()) {
            setupExamineLayout();
        } else {
            setupNormalLayout();
        }
        handlePlayIntent(getIntent());
    }

    /**
     * Examine mode is the state where DataSource.isDowbload() is false. It selects the two-page
     * layout, the examine tab mapping, the account toolbar and the login action of ivMine.
     */
    private boolean isExamineMode() {
        return !DataSource.isDowbload();
    }

    /**
     * Builds the two-page layout, trailer then chart, with the first tab drawn as selected.
     */
    private void setupExamineLayout() {
        ll_normal.setVisibility(View.GONE);
        ll_examine.setVisibility(View.VISIBLE);
        List<Fragment> list = new ArrayList<>();
        action_home_examine1.setImageResource(R.drawable.g9checked_louisiana);
        action_home_examine2.setImageResource(R.drawable.l1updated_guide);
        tv_home_examine1.setTextColor(ContextCompat.getColor(this, R.color.agH));
        tv_home_examine1.setText(ResourceUtil.getString(R.string.Trailer));
        if (trailerFragment == null) {
            trailerFragment = new TrailerFragment();
        }
        list.add(trailerFragment);
        if (chartFragment == null) {
            chartFragment = new ChartFragment();
        }
        list.add(chartFragment);

        // Every fragment the manager already holds is removed in one committed transaction before
        // the new adapter is set. This keeps fragments from an earlier layout or from restored
        // state out of the new pager.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                beginTransaction.remove(fragment);
            }
            beginTransaction.commit();
        }
        // The offscreen limit equals the page count, 2 here and 5 in the normal layout, so every
        // page stays created.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), list));

        ly_toolbar_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ly_toolbar_title2.setVisibility(View.GONE);
                iv_icon_setting.setVisibility(View.GONE);
                rl_radio_screen.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                tv_movie_gosearch.setVisibility(View.GONE);
                iv_movie_screen.setVisibility(View.GONE);
                currentPageIndex = position;
                selectBottomTab(position);
                updateToolbar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the toolbar for page 0 explicitly, since the listener added above does not fire for
        // the page shown first.
        updateToolbar(0);
    }

    private void selectBottomTab(int position) {
        if (isExamineMode()) {
            highlightExamineTab(position);
        } else {
            highlightBottomTab(position);
        }
    }

    /**
     * Toolbar for the examine layout. It shows the title and ivMine and hides the search and
     * right-hand controls. The title becomes the Trailer text on page 0 and the audio text on page
     * 1.
     */
    private void setupAccountView(int position) {
        ivMine.setImageResource(R.drawable.g3timeout_password);
        tv_home_examine2.setText(ResourceUtil.getString(R.string.text_audio));

        if (homeFragment != null) {
            homeFragment.onPageSelected(position);
        }

        // toggleSearchBar(false) makes the title, play icon and right-hand group visible when it
        // hides a visible bar. The hides below must therefore come after it.
        toggleSearchBar(false);
        title.setVisibility(View.VISIBLE);
        mTvGoSearch.setVisibility(View.GONE);
        ivFeedback.setVisibility(View.GONE);
        mRlRight.setVisibility(View.GONE);
        mIvIconTask.setVisibility(View.GONE);
        rl_no_ads.setVisibility(View.GONE);
        mIvIconPlay.setVisibility(View.GONE);
        ViewStyler.refreshPlayIcon(mIvIconPlay);
        ivMine.setVisibility(View.VISIBLE);
        hideAdTimeIcon();
        if (position == 0) {
            title.setText(ResourceUtil.getString(R.string.Trailer));
            if (homeFragment != null) {
                homeFragment.onVisible();
            }
        } else if (position == 1) {
            title.setText(ResourceUtil.getString(R.string.text_audio));
        }
    }

    /**
     * Updates the toolbar for the selected page.
     */
    private void updateToolbar(int currentItem) {
        if (isExamineMode()) {
            setupAccountView(currentItem);
        } else {
            updateToolbarForPage(currentItem);
        }
    }

    /**
     * Toolbar for the normal layout. fl_notice and ivMine are hidden first. The home page (1 when
     * isMovieFirst, 0 otherwise) then shows the search entry, the right-hand group and the play
     * icon. The search or movie page, tv and movie share one setup, and page 2 shows the notice
     * frame, the mine title and ivMine.
     */
    private void updateToolbarForPage(int currentItem) {
        fl_notice.setVisibility(View.GONE);
        ivMine.setVisibility(View.GONE);
        if (StringResources.isMovieFirst()) {
            if (currentItem == 1) {
                toggleSearchBar(false);
                iv_movie_tv_history.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                mTvGoSearch.setVisibility(View.VISIBLE);
                title.setText(ResourceUtil.getString(R.string.app_name_bold));
                ivMine.setVisibility(View.GONE);
                mIvIconTask.setVisibility(View.GONE);
                mRlRight.setVisibility(View.VISIBLE);
                ivFeedback.setVisibility(View.GONE);
                mIvIconPlay.setVisibility(View.VISIBLE);
                rl_no_ads.setVisibility(View.GONE);
                ViewStyler.refreshPlayIcon(mIvIconPlay);
                hideAdTimeIcon();
                if (homeFragment != null) {
                    homeFragment.onVisible();
                }
            }
            if (homeFragment != null) {
                homeFragment.onPageSelected(currentItem);
            }

            // Pages 0, 3 and 4 share this setup. The history icon shows on 0 and 3 and is hidden
            // on 4.
            if (currentItem == 0 || currentItem == 3 || currentItem == 4) {
                ly_toolbar_title2.setVisibility(View.GONE);
                if (currentItem == 4) {
                    iv_movie_tv_history.setVisibility(View.GONE);
                } else {
                    iv_movie_tv_history.setVisibility(View.VISIBLE);
                }
                mTvGoSearch.setVisibility(View.GONE);
                ivFeedback.setVisibility(View.GONE);
                mRlRight.setVisibility(View.GONE);
                mIvIconTask.setVisibility(View.GONE);
                rl_no_ads.setVisibility(View.GONE);
                if (searchFragment != null) {
                    searchFragment.refresh();
                }
                // With AdConfig2 preloaded, the toolbar shows the movie search entry and the
                // divider. Otherwise the title, play icon and divider are all hidden.
                if (AdConfig2.getInstance().isPreloaded()) {
                    title.setVisibility(View.GONE);
                    title.setText(StringResources.getInstance().getString(124));
                    mIvIconPlay.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    tv_movie_gosearch.setVisibility(View.VISIBLE);
                    iv_movie_screen.setVisibility(View.GONE);
                    ViewStyler.refreshPlayIcon(mIvIconPlay);
                } else {
                    title.setVisibility(View.GONE);
                    mIvIconPlay.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
            }
        } else {
            // Same setup as the branch above with the home and search or movie pages swapped. Home
            // is page 0 here, and pages 1, 3 and 4 share the second block.
            if (currentItem == 0) {
                iv_movie_tv_history.setVisibility(View.GONE);
                toggleSearchBar(false);
                title.setVisibility(View.GONE);
                mTvGoSearch.setVisibility(View.VISIBLE);
                title.setText(ResourceUtil.getString(R.string.app_name_bold));
                ivMine.setVisibility(View.GONE);
                mIvIconTask.setVisibility(View.GONE);
                mRlRight.setVisibility(View.VISIBLE);
                ivFeedback.setVisibility(View.GONE);
                mIvIconPlay.setVisibility(View.VISIBLE);
                rl_no_ads.setVisibility(View.GONE);
                ViewStyler.refreshPlayIcon(mIvIconPlay);
                hideAdTimeIcon();
                if (homeFragment != null) {
                    homeFragment.onVisible();
                }
            }
            if (homeFragment != null) {
                homeFragment.onPageSelected(currentItem);
            }

            if (currentItem == 1 || currentItem == 3 || currentItem == 4) {
                if (currentItem == 4) {
                    iv_movie_tv_history.setVisibility(View.GONE);
                } else {
                    iv_movie_tv_history.setVisibility(View.VISIBLE);
                }
                ly_toolbar_title2.setVisibility(View.GONE);
                mTvGoSearch.setVisibility(View.GONE);
                ivFeedback.setVisibility(View.GONE);
                mRlRight.setVisibility(View.GONE);
                mIvIconTask.setVisibility(View.GONE);
                rl_no_ads.setVisibility(View.GONE);
                if (searchFragment != null) {
                    searchFragment.refresh();
                }
                if (AdConfig2.getInstance().isPreloaded()) {
                    title.setVisibility(View.GONE);
                    title.setText(StringResources.getInstance().getString(124));
                    mIvIconPlay.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    tv_movie_gosearch.setVisibility(View.VISIBLE);
                    iv_movie_screen.setVisibility(View.GONE);
                    ViewStyler.refreshPlayIcon(mIvIconPlay);
                } else {
                    title.setVisibility(View.GONE);
                    mIvIconPlay.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
            }
        }
        // Page 2 holds the mine fragment in both orders. It clears the tvMeDownedNew dot, posts a
        // VotEvent when the mine fragment exists, and tells that fragment it is visible.
        if (currentItem == 2) {
            fl_notice.setVisibility(View.VISIBLE);
            tvMeDownedNew.setVisibility(View.GONE);
            iv_movie_tv_history.setVisibility(View.GONE);
            toggleSearchBar(false);
            if (mineFragment != null) {
                RxBus.getDefault().post(new VotEvent());
            }
            title.setText(StringResources.getInstance().getString(539));
            title.setVisibility(View.VISIBLE);
            mTvGoSearch.setVisibility(View.GONE);
            ivFeedback.setVisibility(View.GONE);
            mRlRight.setVisibility(View.GONE);
            mIvIconTask.setVisibility(View.GONE);
            mIvIconPlay.setVisibility(View.VISIBLE);
            ivMine.setVisibility(View.VISIBLE);
            rl_no_ads.setVisibility(View.GONE);
            iv_icon_setting.setVisibility(View.GONE);
            ViewStyler.refreshPlayIcon(mIvIconPlay);
            hideAdTimeIcon();
            if (mineFragment != null) {
                mineFragment.setPageVisible(true);
            }
        }
    }

    /**
     * Copies the known push keys from the extras into a PushMessage; unknown keys are skipped.
     * Each key has its own try, so a failure on one key is logged and the loop continues. "type"
     * is read with getInt and every other key with getString.
     */
    private PushMessage bundleToMessage(Bundle bundle) {
        PushMessage bean = new PushMessage();
        for (String key : bundle.keySet()) {
            if (key != null) {
                try {
                    if (key.equals("flag")) {
                        bean.setFlag(bundle.getString("flag"));
                    }
                    if (key.equals("pid")) {
                        bean.setPid(bundle.getString("pid"));
                    }
                    if (key.equals("sid")) {
                        bean.setSid(bundle.getString("sid"));
                    }
                    if (key.equals("songname")) {
                        bean.setSongname(bundle.getString("songname"));
                    }
                    if (key.equals("type")) {
                        bean.setType(bundle.getInt("type"));
                    }
                    if (key.equals("push_type")) {
                        bean.setPush_type(bundle.getString("push_type"));
                    }
                    if (key.equals("word")) {
                        bean.setWord(bundle.getString("word"));
                    }
                    if (key.equals("url")) {
                        bean.setUrl(bundle.getString("url"));
                    }
                    if (key.equals("mid")) {
                        bean.setMid(bundle.getString("mid"));
                    }
                    if (key.equals("mname")) {
                        bean.setMname(bundle.getString("mname"));
                    }
                    if (key.equals("TTid")) {
                        bean.setTTid(bundle.getString("TTid"));
                    }
                    if (key.equals("TTeps")) {
                        bean.setTTeps(bundle.getString("TTeps"));
                    }
                    if (key.equals("TTname")) {
                        bean.setTTname(bundle.getString("TTname"));
                    }
                    if (key.equals("jobid")) {
                        bean.setJobid(bundle.getString("jobid"));
                    }
                    if (key.equals("text")) {
                        bean.setText(bundle.getString("text"));
                    }
                } catch (Exception e) {
                    LogUtil2.error(TAG, "Get message extra JSON error!");
                }
            }
        }
        return bean;
    }

    /**
     * Inner receiver, so it can set the activity's pending-survey fields and call recreate.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        private static final String REASON_KEY = "reason";
        private static final String HOME_KEY_VALUE = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals("homekey", reason)) {
                }
            } else if (TextUtils.equals(refreshUiAction, action)) {
                pendingHomeShow = true;
                pendingHomeType = intent.getIntExtra("showtype", 0);
                recreate();
            }
        }
    }

    /**
     * pendingHomeShow is cleared before the dialog opens, so the next onResume does not open the
     * survey again. Confirm opens the survey with the given type; cancel and close do nothing.
     */
    private void showSurveyDialog(final int type) {
        pendingHomeShow = false;
        final SurveyDialog surveyDialog = new SurveyDialog(this, new SurveyDialog.Listener() {
            @Override
            public void onConfirm() {
                ActionHelper.openSurvey(MainActivity.this, "app", type, 3, "");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        });
        surveyDialog.show();
    }

    /**
     * The first time, the rules dialog is shown and ADTIME_REWARDED_FIRST_SHOW is stored at once,
     * whether or not the user confirms; later calls go straight to the ad. In both paths the show
     * is reported only when MoPub already holds a rewarded video for the unit, but showAd is
     * called either way.
     */
    private void showRewardedVideo(final int type) {
        boolean ADTIME_REWARDED_FIRST_SHOW = (Boolean) SPUtils.get(App.getAppContext(), "ADTIME_REWARDED_FIRST_SHOW", Boolean.FALSE);
        if (ADTIME_REWARDED_FIRST_SHOW) {
            if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                StatsReporter.reportRewardedShow(type);
            }
            RewardedAdManager.getInstance().showAd();
            return;
        }
        final RewardRulesDialog rulesDialog = new RewardRulesDialog(this, new RewardRulesDialog.Listener() {
            @Override
            public void onConfirm() {
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                    StatsReporter.reportRewardedShow(type);
                }
                RewardedAdManager.getInstance().showAd();
            }

            @Override
            public void onClose() {

            }
        });
        rulesDialog.show();
        SPUtils.put(App.getAppContext(), "ADTIME_REWARDED_FIRST_SHOW", Boolean.TRUE);
    }

    /**
     * A loading dialog covers the request and is dismissed on either result. A failure shows a
     * toast. A success with data stores the link, text and client IP in PathUtil, copies a link to
     * the clipboard and opens the share dialog. A reply without data closes the loading dialog and
     * shows nothing.
     */
    public void showInviteDialog(final int type) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ApiClient.fetchInviteInfo(new ResultCallback() {

            @Override
            public void onFailure(int code, String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show(MainActivity.this, StringResources.getInstance().getString(275));
            }

            @Override
            public void onSuccess(int code, String body) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                InviteInfo info = JsonUtils.fromJson(body, InviteInfo.class);
                if (info != null && info.getData() != null) {
                    PathUtil.inviteLink = info.getData().getInvite_link();
                    PathUtil.inviteText = info.getData().getInvite_text();
                    PathUtil.clientIp = info.getData().getClient_ip();
                    // The clipboard gets invite link + IDFA + "&para2=" + channel + "&para3=" +
                    // client IP. The share text is the invite text, a newline, then the same link
                    // without the para3 part.
                    ClipboardHelper.copy(PathUtil.inviteLink + PrefsUtil.getString(App.getAppContext(), "IDFA", "") + "&para2=" + PathUtil.channelParam + "&para3=" + PathUtil.clientIp);
                    String text = info.getData().getInvite_text() + "\n" + info.getData().getInvite_link() + PrefsUtil.getString(App.getAppContext(), "IDFA", "") + "&para2=" + PathUtil.channelParam;
                    new InviteShareDialog(MainActivity.this, text, type).show();
                }
            }
        });
    }

    @OnClick(R.id.dIPX)
    public void goSearch() {
        // Opens SearchActivity with the hot word currently in the scroller as searchWord and
        // searchSource as source, then posts SWITCH_TO_SEARCH on RxBus.
        String words = sc_scrolltextview.getText();
        Intent data = new Intent().setClassName(this, "com.music.yizuu.ui.activity.SearchActivity");
        data.putExtra("searchWord", words);
        data.putExtra("source", searchSource);
        startActivity(data);
        RxBus.getDefault().post("SWITCH_TO_SEARCH");
        // A search started from the notification (source 6) is not counted as a search entry. The
        // source then goes back to 1 for the next search.
        if (searchSource != 6) {
            StatsReporter.reportSearchEntry("3");
        }
        searchSource = 1;
    }

    @OnClick(R.id.dDXR)
    public void goSearchMovie() {
        // The page type sent to the movie search depends on the fragment the adapter returns for
        // the current item: 7 for a MovieFragment, 4 for the search guide and 5 for anything else.
        // It stays 0 when the adapter is not a MainPagerAdapter.
        int currentItem = mViewPager.getCurrentItem();
        PagerAdapter adapter = mViewPager.getAdapter();
        int page = 0;
        if (adapter != null && adapter instanceof MainPagerAdapter) {
            Fragment item = ((MainPagerAdapter) adapter).getItem(currentItem);
            if (item instanceof MovieFragment) {
                page = 7;
            } else if (item instanceof SearchGuideFragment) {
                page = 4;
            } else {
                page = 5;
            }
        }

        UIHelper.openMovieSearch(this, page);
        Log.d(TAG, "goSearchMovie: " + currentPageIndex);
        // The stats tag starts at 3. On pages 0 and 1, the movie list's first tab keeps 3 and any
        // other tab gives 1. On page 3, the tv fragment's first tab gives 4 and any other gives 2.
        // For example, page 3 with tv tab 1 selected reports tag 2.
        int tag = 3;
        switch (currentPageIndex) {
            case 0:
            case 1:
                if (movieListFragmentRef != null) {
                    StatsReporter.reportMovieTabAction(movieListFragmentRef.getTabType(), "1");
                    if (movieListFragmentRef.getSelectedTab() == 0) {
                        tag = 3;
                    } else {
                        tag = 1;
                    }
                }
                break;
            case 3:
                if (tvFragment != null) {
                    if (tvFragment.getSelectedTab() == 0) {
                        tag = 4;
                    } else {
                        tag = 2;
                    }
                }
                break;
        }
        if (searchSource != 6) {
            StatsReporter.reportMovieSearch(2, "", "", "", "", tag);
        }
        searchSource = 1;
    }

    @OnClick(R.id.dKih)
    public void onViewClicked() {
        // The play icon reports search entry 2, opens the playing page with codes 102 and 1, and
        // then sends the com.music.yizuu.youtobe.CHONGQI broadcast.
        StatsReporter.reportSearchEntry("2");
        UIHelper.openPlayingPage(this, 102, 1);
        Intent intent = new Intent();
        intent.setAction("com.music.yizuu.youtobe.CHONGQI");
        sendBroadcast(intent);
    }

    @OnClick(R.id.dKPz)
    public void onfeedBackClickd() {
        StatsReporter.reportToolbarClick(1, 0, 5, 5, "");
        Intent intent = new Intent().setClassName(this, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.FEEDBACK.getValue());
        startActivity(intent);
    }

    @OnClick({R.id.dMZh, R.id.dPMx})
    public void onMainClick(View v) {
        switch (v.getId()) {
            // The no-ads button reports icon 14 as logged in (2) or not (1), then starts the
            // rewarded video flow with type 2.
            case R.id.dMZh:
                if (UserDataCache.isLoggedIn()) {
                    StatsReporter.reportIconClick(2, 14);
                } else {
                    StatsReporter.reportIconClick(1, 14);
                }
                showRewardedVideo(2);
                break;
            case R.id.dPMx: {
                // On pages 0 and 1 the movie list's tab action is reported before ActionHelper
                // opens the page.
                if (currentPageIndex == 0 || currentPageIndex == 1) {
                    if (movieListFragmentRef != null) {
                        StatsReporter.reportMovieTabAction(movieListFragmentRef.getTabType(), "2");
                    }
                }
                ActionHelper.openPage(this, "app", "", 3, "");
                StatsReporter.reportSearchEntry("1");
                break;
            }
        }
    }

    /**
     * Runs the repository's red-point query with the stored login flag on an IO thread and
     * delivers on the main thread. It is called on create, on resume, after activity results and
     * on red-point RxBus events.
     */
    private void refreshRedPoint() {
        boolean islogin = App.appPrefs.getBoolean("IS_LOGIN", false);
        AppRepository.getInstance().selectAllRedPoint(islogin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // MoPub is told of stop, pause and resume from the matching lifecycle methods.
        MoPub.onStop(this);
    }

    @Override
    public void onPlayerReset() {

    }

    @Override
    public void onQueueItemChanged(PlayQueueItem playQueueItem) {

    }

    @Override
    public void onPlaybackInfo(int playWhenReady, int currentWindowIndex, int playbackState, String playbackParameters) {

    }

    @Override
    public void onPlaybackUpdate(int windowIndex, int positionDiscontinuityReason, boolean isPlaying, PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException playbackException) {

    }

    @Override
    protected void onDestroy() {
        // Ad objects are released and the guide dialog dismissed before super.onDestroy. The
        // receivers registered in onCreate are unregistered after it.
        releaseAdServices();
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        super.onDestroy();
        unregisterRedPointReceiver();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
        }
        CleanupManager.getInstance().release();
        // is_downloading_back defaults to true. Only an explicit false stops DownloadFileService
        // when the activity is destroyed.
        if (!(Boolean) SPUtils.get(App.getInstance(), "is_downloading_back", Boolean.TRUE)) {
            stopService(new Intent().setClassName(this, "com.music.yizuu.e.DownloadFileService"));
        }
    }

    private void releaseAdServices() {
        InterstitialAdManager.getInstance().destroyInterstitial();
        BannerAdManager.getInstance().destroyTopBanner();
    }

    private void unregisterRedPointReceiver() {
        if (redPointReceiver != null)
            unregisterReceiver(redPointReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles an intent sent to the running activity in the same order as a launch: data URI,
        // GO_MAIN_INDEX page, GO_MAIN_PLAY item, then action and extras.
        super.onNewIntent(intent);
        handleIntentData(intent);
        if (intent != null) {
            int index = intent.getIntExtra("GO_MAIN_INDEX", 0);
            // Index 0 is skipped, and the index must be below the pager's child view count. For
            // example, GO_MAIN_INDEX 2 moves to page 2 only when the pager has at least three
            // child views.
            if (index < mViewPager.getChildCount() && index != 0) {
                mViewPager.setCurrentItem(index, false);
            }
        }
        handlePlayIntent(intent);
        handleNavigation(intent);
    }

    @Override
    protected void onPause() {
        // isResumed is cleared before super.onPause; onResume sets it before super.onResume.
        isResumed = false;
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
        if (hasOpenedSettings) {
            hasOpenedSettings = false;
        }
        ViewStyler.refreshPlayIcon(mIvIconPlay);
        // Resuming on page 0 posts "home" on RxBus.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            RxBus.getDefault().post("home");
        }
        refreshRedPoint();
        MoPub.onResume(this);
        // Each resume requests a rewarded ad and then updates the reward dot, which depends on
        // whether a rewarded video is loaded.
        RewardedAdManager.getInstance().loadAd();
        updateRewardDot();
        hideRecordDelayed();
        if (pendingHomeShow) {
            showSurveyDialog(pendingHomeType);
        }
    }

    // Shows the dot only when the reward period has run out and a rewarded video is ready
    private void updateRewardDot() {
        // ADTIME_TIME_NEW4 is a period in hours, written by loadSwitchConfig;
        // ADTIME_REWARDED_VIDEOS_END_TIME is in milliseconds. With 2.0 hours the threshold is 2 ×
        // 1000 × 60 × 60 = 7,200,000 ms, so an end time 3 hours ago (10,800,000 ms) passes. An end
        // time of 0 always passes.
        float aFloat = (Float) SPUtils.get(this, "ADTIME_TIME_NEW4", 0.0F);
        long time = (Long) SPUtils.get(this, "ADTIME_REWARDED_VIDEOS_END_TIME", 0L);
        long now = new Date().getTime();
        boolean k = (now - time) >= aFloat * 1000 * 60 * 60;
        if (time == 0 || k) {
            if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
                view_down_dot.setVisibility(View.VISIBLE);
            } else
                view_down_dot.setVisibility(View.GONE);
        } else
            view_down_dot.setVisibility(View.GONE);
    }

    public void stopAllDownloads() {
        // Sends the ALL_START action with downloadType ALL_STOP to DownloadFileService. From
        // Android O on, startForegroundService is used, because a plain service start from the
        // background is refused there.
        Intent pauseIntent = new Intent().setClassName(MainActivity.this, "com.music.yizuu.e.DownloadFileService");
        pauseIntent.setAction("ALL_START");
        pauseIntent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(pauseIntent);
        } else {
            startService(pauseIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Any running download in DownloadManager2 or DownloadService leads to the exit dialog
        // instead of the double-press exit.
        boolean musicDownloading = DownloadManager2.getInstance().isDownloading();
        boolean videoDownloading = DownloadService.getInstance().isDownloading();
        boolean movieDownloading = DownloadManager2.getInstance().isDownloading();

        if (!musicDownloading && !videoDownloading && !movieDownloading) {
            handleBackPress();
        } else {
            showExitDialog();
        }
    }

    private void handleBackPress() {
        // Marks is_first_in_app false on every press. A press more than 2000 ms after the last
        // toast shows the toast again and restarts the window; a press within it exits. With the
        // toast at 10,000 ms, a press at 11,500 ms exits, and one at 12,500 ms shows the toast
        // again.
        SPUtils.put(App.getInstance(), "is_first_in_app", Boolean.FALSE);

        if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
            ToastUtil.show(MainActivity.this, getString(R.string.double_click_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // When PlayerController is not running, a close broadcast for the background radio
            // player is sent before the activity leaves.
            if (!PlayerController.isRunning) {
                sendBroadcast(new Intent("com.music.yizuu.player.BackgroundRadioPlayer.CLOSE"));
            }
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        DownloadBackgroundDialog exitDialog = new DownloadBackgroundDialog(MainActivity.this);
        // Confirming calls the activity's own super.onBackPressed directly, skipping the
        // double-press check. Closing the dialog keeps the activity.
        exitDialog.setListener(new DownloadBackgroundDialog.DownloadBackgroundListener() {
            @Override
            public void onConfirmed() {
                MainActivity.super.onBackPressed();
            }

            @Override
            public void onClosed() {
            }
        });
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public void checkInviteCoins() {
        // Runs only when an INVITE_CODE is stored. Failures only reach the base callback.
        String inviteCode = PrefsUtil.getString(this, "INVITE_CODE", "");
        if (!TextUtils.isEmpty(inviteCode)) {
            DataSource.checkInvitedCoins(inviteCode, new ICallback<InviteCoinsResponse>() {
                @Override
                public void onFailure(Call<InviteCoinsResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onResponse(Call<InviteCoinsResponse> call, Response<InviteCoinsResponse> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful()) {
                        if (response != null) {
                            InviteCoinsResponse body = response.body();
                            if (body != null) {
                                InviteCoinsResponse.DataBean data = body.getData();
                                if (data != null) {
                                    // A successful reply shows the invite reward when the current
                                    // active count is above 0. The history count is always stored
                                    // as INVITE_CODE_ACTIVE.
                                    int history_active_count = data.getHistory_active_count();
                                    int coins_nows_active_count = data.getCoins_nows_active_count();
                                    if (coins_nows_active_count > 0) {
                                        ActionHelper.showInviteReward(true, coins_nows_active_count);
                                    }
                                    PrefsUtil.putInt(MainActivity.this, "INVITE_CODE_ACTIVE", history_active_count);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void checkDownloadAlert() {
        // Runs only when downloading is enabled.
        if (!DataSource.isDowbload()) return;
        ApiClient.fetchInviteInfo(new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String body) {
                InviteInfo inviteInfo = JsonUtils.fromJson(body, InviteInfo.class);
                if (inviteInfo != null && inviteInfo.getData() != null) {
                    // The reply's cf value goes to FileUtil.configFlag even when no dialog
                    // follows.
                    FileUtil.configFlag = inviteInfo.getData().getCf();
                    InviteInfo.DataBean.GdNstllBean gdNstllBean = inviteInfo.getData().getGd_nstll();
                    // The gd_nstll dialog opens only when that section exists and its status is
                    // not 0. The activity must also be neither finishing nor destroyed, since the
                    // reply can arrive after the screen has closed.
                    if (gdNstllBean == null || gdNstllBean.getStatus() == 0) return;
                    if (isFinishing() || isDestroyed()) return;
                    new UpdateNoticeDialog(MainActivity.this, gdNstllBean).show();
                }
            }
        });
    }

    // The invite guide only appears from the fourth launch on
    private void showInviteGuide() {
        // The counter rises on each of the first three calls and then stays at 3, so later
        // launches skip the write. From then on the dialog needs downloading enabled,
        // IS_SHOW_GUIDE_INVITE_DIALOG true, INVITE_FRIEND_FULL_NEW false and an expired reward.
        int times = PrefsUtil.getInt(this, "show_guide_times", 0);
        if (times < 3) {
            PrefsUtil.putInt(this, "show_guide_times", PrefsUtil.getInt(this, "show_guide_times", 0) + 1);
            return;
        }
        if (DataSource.isDowbload() && PrefsUtil.getBoolean(this, "IS_SHOW_GUIDE_INVITE_DIALOG", true)
                && !PrefsUtil.getBoolean(MainActivity.this, "INVITE_FRIEND_FULL_NEW", false)
                && InterstitialAdManager.isRewardExpired(this)) {
            guideDialog = new GuideInviteDialog(MainActivity.this);
            // Accepting the guide opens the login screen by class name.
            guideDialog.setListener(() -> startActivity(new Intent().setClassName(MainActivity.this, "com.music.player.mvc.activity.LoginActivity")));
            guideDialog.show();
        }
    }

    /**
     * Set by handleNavigation from the latest intent; runPendingAction and notifyToPlayer read
     * these fields.
     */
    String pendingAction;
    PlayList playlist;
    int playlistType;
    /**
     * Maps intent actions to the runnables below. Field initializers run before onCreate, so every
     * runnable exists when handleNavigation fills the map.
     */
    Map<String, Runnable> pendingActions = new HashMap<>();

    private void runPendingAction() {
        Runnable action = pendingActions.get(pendingAction);
        if (action != null) {
            action.run();
        }
    }

    Runnable navigateNowPlaying = new Runnable() {
        @Override
        public void run() {
            // Rewrites MUSIC_TYPE with its current value, so a missing key is stored as 1. It then
            // sets the music and go-back flags and opens the background player with come-from 113.
            SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE", (int) SPUtils.get(ResourceUtil.getContext(), "MUSIC_TYPE", 1));
            SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
            SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK", Boolean.TRUE);
            SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK2", Boolean.TRUE);
            Intent intentPlay = new Intent(MainActivity.this, BackgroundPlayerActivity.class);
            intentPlay.putExtra("MAIN_COME_FROM2", 113);
            intentPlay.putExtra("MAIN_COME_PAGE_TYPE", 1);
            startActivity(intentPlay);
        }
    };
    Runnable navigateRadioPlaying = new Runnable() {
        @Override
        public void run() {
            Intent intentPlay = new Intent(MainActivity.this, RadioPlayerActivity.class);
            intentPlay.putExtra("MAIN_COME_FROM2", 113);
            intentPlay.putExtra("MAIN_COME_PAGE_TYPE", 1);
            startActivity(intentPlay);
        }
    };
    Runnable navigateLocalPlaying = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(MainActivity.this, LocalPlayerActivity.class));
        }
    };
    Runnable notifyToPlayer = new Runnable() {
        @Override
        public void run() {
            // Opens the playlist player only when the intent carried a PLAYLIST extra.
            if (playlist != null) {
                UIHelper.openPlaylistPlayer(MainActivity.this, playlist, playlistType, -2, false, 114, 1, null);
            }
        }
    };

    Runnable notifyToMsgBox = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(MainActivity.this, NoticeListActivity.class));
        }
    };

    Runnable notifyToDownloading = new Runnable() {
        @Override
        public void run() {
            // Moves to pager page 2, which holds the mine fragment in the normal layout.
            mViewPager.setCurrentItem(2, false);
        }
    };

    private void handlePlayIntent(Intent intent) {
        // Plays the MainPlayItem in the GO_MAIN_PLAY extra as a one-item downloaded list.
        // MUSIC_TYPE becomes 0 for audio and 1 otherwise before playback starts. Any exception,
        // such as an extra of another type, is swallowed and nothing plays.
        if (intent == null) return;
        try {
            MainPlayItem pushData = (MainPlayItem) intent.getSerializableExtra("GO_MAIN_PLAY");
            if (pushData != null) {
                if (pushData.isAudio) {
                    SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE", 0);
                } else {
                    SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE", 1);
                }
                SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE2", Boolean.TRUE);
                SPUtils.put(ResourceUtil.getContext(), "MUSIC_TYPE_GO_BACK", Boolean.TRUE);
                List<DownloadItem> downloadItems = new ArrayList<>();
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.setFileName(pushData.getFileName());
                downloadItem.setAbsPath(pushData.getAddress());
                downloadItem.setMusicId(pushData.getYoutubeId());
                downloadItem.setnId(pushData.getId());
                downloadItems.add(downloadItem);
                UIHelper.playDownloadedFile(this, pushData.getAddress(), 3, pushData.getId(), 0, 106, 3, downloadItems);
            }
        } catch (Exception ex) {
        }
    }

    private void fetchLockProbability() {
        // Stores the first entry's probability under LOCK_SHOW_PERC_SP. An empty list or a failed
        // call leaves the stored value unchanged.
        DataSource.getProbability(new ICallback<ProbabilityResponse>() {
            @Override
            public void onFailure(Call<ProbabilityResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ProbabilityResponse> call, Response<ProbabilityResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null && response.isSuccessful()) {
                    ProbabilityResponse body = response.body();
                    if (body != null && body.getData() != null && body.getData().size() > 0) {
                        SPUtils.put(MainActivity.this, "LOCK_SHOW_PERC_SP",
                                ((ProbabilityResponse.DataBean) body.getData().get(0)).getProbability());
                    }
                }
            }
        });
    }

    @OnClick(R.id.dFaT)
    public void onViewAdTime() {
        showLoadingDialog(0);
        StatsReporter.reportAdTimeClick(33, "0", "0", false, "0");
    }

    @OnClick({R.id.doqO, R.id.debY, R.id.djfR, R.id.dFHo, R.id.doAL, R.id.dJgu})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.dFHo:
                // Retry tags later switch reports with source 2, shows the loading dialog and
                // hides the retry button.
                pageSource = 2;
                showLoadingDialog(0);
                btn_retry.setVisibility(View.GONE);
                break;
            case R.id.dJgu:
                if (UserDataCache.isLoggedIn()) {
                    StatsReporter.reportIconClick(2, 21);
                } else {
                    StatsReporter.reportIconClick(1, 21);
                }
                UIHelper.openMessageBox(MainActivity.this);
                // Opening the message box clears both the count badge and the mine-tab dot that a
                // NoticeEvent turned on.
                tv_message_size.setVisibility(View.GONE);
                tvMeDownedNew.setVisibility(View.GONE);
                break;
            case R.id.debY:
                if (UserDataCache.isLoggedIn()) {
                    StatsReporter.reportIconClick(2, 19);
                } else {
                    StatsReporter.reportIconClick(1, 19);
                }
                hasOpenedSettings = true;
                UIHelper.openSettings(MainActivity.this);
                break;
            case R.id.djfR:
                // The filter screen receives the movie list's selected tab and opens only when
                // that fragment exists.
                if (movieListFragmentRef != null) {
                    startActivity(new Intent().setClassName(this, "com.music.yizuu.ui.activity.MovieFilterActivity")
                            .putExtra("tab", movieListFragmentRef.getSelectedTab()));
                }
                break;
            case R.id.doAL:
                // History reports 21/1 on pages 0 and 1, plus the movie tab action when the list
                // exists, and 21/2 on page 3. Other pages report nothing, and the history screen
                // opens from every page.
                switch (currentPageIndex) {
                    case 0:
                    case 1:
                        StatsReporter.reportHistoryAction(21, 1);
                        if (movieListFragmentRef != null) {
                            StatsReporter.reportMovieTabAction(movieListFragmentRef.getTabType(), "3");
                        }
                        break;
                    case 3:
                        StatsReporter.reportHistoryAction(21, 2);
                        break;
                }
                startActivity(new Intent().setClassName(this, "com.music.yizuu.ui.activity.WatchHistoryActivity"));
                break;
            case R.id.doqO:
                // In examine mode ivMine opens the login screen; otherwise it reports the click
                // and opens settings.
                if (isExamineMode()) {
                    startActivity(new Intent().setClassName(this, "com.music.player.mvc.activity.LoginActivity"));
                } else {
                    StatsReporter.reportMineClick(1);
                    UIHelper.openSettings(this);
                }
                break;
            default:
                break;
        }
    }

    // Applies the remote tab switches and reloads the page when the layout type changed
    private void loadSwitchConfig() {
        ApiClient.fetchSwitchConfig(new ResultCallback() {
            @Override
            public void onFailure(int code, String response) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String response) {
                // Only a reply with status 200 and data is used; failures change nothing.
                // needToReload collects whether any switch below changed, and only the tab1 branch
                // at the end acts on it.
                ConfigResponse configResponse = JsonUtils.fromJson(response, ConfigResponse.class);

                if (configResponse != null && configResponse.getStatus() == 200 && configResponse.getData() != null) {
                    if (configResponse != null && configResponse.getData() != null) {
                        if (configResponse.getData() != null) {
                            // prize_video_time becomes ADTIME_TIME_NEW4, the hour count that
                            // updateRewardDot uses.
                            SPUtils.put(MainActivity.this, "ADTIME_TIME_NEW4",
                                    configResponse.getData().prize_video_time);
                        }
                        AdConfig2.getInstance().videoCount = configResponse.getData().search_union;
                        boolean needToReload;
                        // tab7 turns the AdConfig2 ad flag on when its resolution equals
                        // "15712*174" and off otherwise, then refreshes the home fragment. It does
                        // not ask for a reload.
                        if (configResponse.getData().getTab7() != null) {
                            String resolution = configResponse.getData().getTab7().resolution;
                            if (resolution.equals("15712*174")) {
                                AdConfig2.getInstance().setAdShown(true);
                            } else {
                                AdConfig2.getInstance().setAdShown(false);
                            }
                            if (homeFragment != null) {
                                homeFragment.refreshData();
                            }
                        }
                        int res;
                        // res is assigned inside the condition, and only when tab5 exists. A value
                        // that differs from WEBVIEW_TYPE is stored and marks a reload. For
                        // example, a stored 0 and a matching resolution give res 1, so
                        // WEBVIEW_TYPE becomes 1 and needToReload becomes true.
                        if (configResponse.getData().getTab5() != null
                                && (res = configResponse.getData().getTab5().resolution.equals("15712*174") ? 1 : 0)
                                != (Integer) SPUtils.get(MainActivity.this, "WEBVIEW_TYPE", 0)) {
                            SPUtils.put(MainActivity.this, "WEBVIEW_TYPE", res);
                            needToReload = true;
                        } else {
                            needToReload = false;
                        }
                        // tab9 is handed to AdConfig2. Each of its three resolution fields then
                        // becomes 1 when it equals "15712*174" and 0 otherwise.
                        if (configResponse.getData().getTab9() != null) {
                            AdConfig2.getInstance().setTab9Bean(configResponse.getData().getTab9());
                        }
                        if (configResponse.getData().getTab9() != null) {

                            String resolution = configResponse.getData().getTab9().resolution;
                            String resolution_tmp = configResponse.getData().getTab9().resolution_tmp;
                            String resolution_tmp_tt = configResponse.getData().getTab9().resolution_tmp_tt;

                            int resOfTab9 = resolution.equals("15712*174") ? 1 : 0;

                            int resTmp = resolution_tmp.equals("15712*174") ? 1 : 0;

                            int resttMp = resolution_tmp_tt.equals("15712*174") ? 1 : 0;

                            boolean movieType = (Boolean) SPUtils.get(MainActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                            Log.d("main_resolution", "resolution==" + resOfTab9 + "resolution_tmp==" + resTmp + "MOVIE_TYPE==" + movieType);
                            // With MOVIE_TYPE false, movie mode turns on only when resolution and
                            // resolution_tmp both match and AdConfig2 is not already preloaded.
                            // That case stores MOVIE_TYPE true and marks a reload. Every other
                            // case stores false without a reload.
                            if (!movieType) {
                                if (resOfTab9 != 1 || resTmp != 1 || AdConfig2.getInstance().isPreloaded()) {
                                    StatsReporter.reportSwitchResult(2, 2, pageSource);
                                    AdConfig2.getInstance().setPreloaded(false);
                                    SPUtils.put(MainActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                                } else {
                                    StatsReporter.reportSwitchResult(1, 2, pageSource);
                                    AdConfig2.getInstance().setPreloaded(true);
                                    SPUtils.put(MainActivity.this, "MOVIE_TYPE", Boolean.TRUE);
                                    needToReload = true;
                                }
                            } else if (resTmp != 1) {
                                if (resOfTab9 == 1) {
                                    AdConfig2.getInstance().setPreloaded(true);
                                } else {
                                    AdConfig2.getInstance().setPreloaded(false);
                                    SPUtils.put(MainActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                                    needToReload = true;
                                }
                            }
                            // A change in resolution_tmp_tt is stored as MTT_TYPE and marks a
                            // reload. That is what changes the search tab text in initViews.
                            if (resttMp != (Integer) SPUtils.get(MainActivity.this, "MTT_TYPE", 0)) {
                                SPUtils.put(MainActivity.this, "MTT_TYPE", resttMp);
                                needToReload = true;
                            }
                        }

                        // The reload happens only in this branch: if tab1 or its data is missing,
                        // reloadResources is not called. Before DOWNLOAD_MODE is on, the first
                        // tab1 item decides: a match stores the mode and always reloads, and a
                        // mismatch only reports. Once the mode is on, the collected needToReload
                        // decides.
                        if (configResponse.getData().getTab1() != null && configResponse.getData().getTab1().getData() != null) {
                            if (!PrefsUtil.getBoolean(MainActivity.this, "DOWNLOAD_MODE", false)) {
                                int isOpenDown = ((ResolutionItem) configResponse.getData().getTab1().getData().get(0)).getResolution()
                                        .equals("15712*174") ? 1 : 0;
                                Log.d("main_resolution", "isOpenDown==" + isOpenDown);
                                String defaultDown = ((ResolutionItem) configResponse.getData().getTab1().getData().get(0)).getResolution();
                                // The first item's resolution is stored as DOWNLOAD_Resolution
                                // whether or not it matches.
                                PrefsUtil.putString(MainActivity.this, "DOWNLOAD_Resolution", defaultDown);
                                if (isOpenDown == 1) {
                                    StatsReporter.reportSwitchResult(1, 1, pageSource);
                                    PrefsUtil.putBoolean(MainActivity.this, "DOWNLOAD_MODE", true);
                                    reloadResources(true);
                                } else {
                                    StatsReporter.reportSwitchResult(2, 1, pageSource);
                                }
                            } else
                                reloadResources(needToReload);
                        }
                    }
                }
            }
        });
    }

    // Downloads the text resources file when it is missing, then recreates the activity
    private void reloadResources(boolean needToReload) {
        // The text file lives in rootDir/deviceId/ and is named deviceId + locale code + ".txt". A
        // missing or empty file is fetched, and the activity is recreated whether the fetch
        // succeeds or fails, even when needToReload is false. A file with content triggers a
        // recreate only when needToReload is true.
        String nativePath = PathUtil.getRootDir() + File.separator + DeviceIdUtil.getDeviceId(ResourceUtil.getContext()) + File.separator;
        String fileName = DeviceIdUtil.getDeviceId(ResourceUtil.getContext()) + DeviceUtil.getLocaleCode() + ".txt";
        String descripText = FileUtil.readText(new File(nativePath + fileName));
        if (TextUtils.isEmpty(descripText)) {
            ApiClient.fetchResourceText(new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    // On failure the activity is recreated with the strings it already has, and
                    // the failure is reported with code 3.
                    recreate();
                    dismissDialog();
                    btn_retry.setVisibility(View.GONE);
                    StatsReporter.reportSwitchResult(3, 3, pageSource);
                }

                @Override
                public void onSuccess(int code, String body) {
                    // A non-empty body reports 1 and an empty one reports 2. In both cases the
                    // body is written and the strings reloaded before the recreate.
                    if (!TextUtils.isEmpty(body)) {
                        StatsReporter.reportSwitchResult(1, 3, pageSource);
                    } else
                        StatsReporter.reportSwitchResult(2, 3, pageSource);
                    dismissDialog();
                    FileUtil.writeText(body, nativePath, fileName);
                    StringResources.getInstance().reload();
                    recreate();
                    btn_retry.setVisibility(View.GONE);
                }
            });
        } else if (needToReload)
            recreate();
    }

    private void highlightExamineTab(int position) {
        // Resets every tab to its unselected look, then marks the selected one. Positions other
        // than 0 and 1 leave the bar unchanged.
        switch (position) {
            case 0:
                resetBottomTabIcons();
                action_home_examine1.setImageResource(R.drawable.g9checked_louisiana);
                tv_home_examine1.setTextColor(ContextCompat.getColor(this, R.color.agH));
                break;
            case 1:
                resetBottomTabIcons();
                action_home_examine2.setImageResource(R.drawable.w2quote_front);
                tv_home_examine2.setTextColor(ContextCompat.getColor(this, R.color.agH));
                break;
        }
    }

    private void highlightBottomTab(int position) {
        // Pages 0 and 1 are the home tab and the search or movie tab, in the order isMovieFirst
        // gives. The search or movie slot shows the movie icon when AdConfig2 is preloaded and the
        // search icon otherwise. Pages 2, 3 and 4 highlight mine, tv and the setting tab.
        switch (position) {
            case 0:
                if (StringResources.isMovieFirst()) {
                    resetBottomTabIcons();
                    if (AdConfig2.getInstance().isPreloaded()) {
                        action_home_movie.setImageResource(R.drawable.g9checked_louisiana);
                        tv_home_movie.setTextColor(ContextCompat.getColor(this, R.color.agH));
                    } else {
                        action_home_search.setImageResource(R.drawable.p10scotched_concerted);
                        tv_home_search.setTextColor(ContextCompat.getColor(this, R.color.agH));
                    }
                } else {
                    resetBottomTabIcons();
                    homeNew.setImageResource(R.drawable.w2quote_front);
                    tv_home_new.setTextColor(ContextCompat.getColor(this, R.color.agH));
                }
                break;
            case 1:
                if (StringResources.isMovieFirst()) {
                    resetBottomTabIcons();
                    home.setImageResource(R.drawable.w2quote_front);
                    tv_home.setTextColor(ContextCompat.getColor(this, R.color.agH));
                } else {
                    resetBottomTabIcons();
                    if (AdConfig2.getInstance().isPreloaded()) {
                        action_home_movie.setImageResource(R.drawable.g9checked_louisiana);
                        tv_home_movie.setTextColor(ContextCompat.getColor(this, R.color.agH));
                    } else {
                        action_home_search.setImageResource(R.drawable.p10scotched_concerted);
                        tv_home_search.setTextColor(ContextCompat.getColor(this, R.color.agH));
                    }
                }
                break;
            case 2:
                resetBottomTabIcons();
                me.setImageResource(R.drawable.t2maneuvers_positions);
                tv_mine.setTextColor(ContextCompat.getColor(this, R.color.agH));
                break;
            case 3:
                resetBottomTabIcons();
                action_tv.setImageResource(R.drawable.o2timeout_from);
                tv_tv.setTextColor(ContextCompat.getColor(this, R.color.agH));
                break;
            case 4:
                resetBottomTabIcons();
                action_setting.setImageResource(R.drawable.c17billows_credential);
                tv_setting.setTextColor(ContextCompat.getColor(this, R.color.agH));
                break;
        }
    }

    private void resetBottomTabIcons() {
        // Returns every tab icon and label, in both layouts, to the unselected look.
        action_tv.setImageResource(R.drawable.p1added_custom);
        action_home_examine1.setImageResource(R.drawable.b3attributed_update);
        home.setImageResource(R.drawable.l1updated_guide);
        homeNew.setImageResource(R.drawable.l1updated_guide);
        me.setImageResource(R.drawable.p21skip_tracked);
        action_home_examine2.setImageResource(R.drawable.l1updated_guide);
        action_home_search.setImageResource(R.drawable.e9known_glowered);
        action_home_movie.setImageResource(R.drawable.b3attributed_update);
        action_setting.setImageResource(R.drawable.b6hubbub_retry);
        tv_setting.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_mine.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_setting.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home_new.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_tv.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home_search.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home_movie.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home_examine1.setTextColor(ContextCompat.getColor(this, R.color.akG));
        tv_home_examine2.setTextColor(ContextCompat.getColor(this, R.color.akG));
    }

    private void setupNormalLayout() {
        // Builds the five-page normal layout. The first two pages are home and either the movie
        // list (MOVIE_TYPE true) or the search guide, in the order isMovieFirst picks; mine, tv
        // and movie always follow as pages 2, 3 and 4. The notice list is requested first so its
        // count can reach the badge.
        ll_normal.setVisibility(View.VISIBLE);
        ll_examine.setVisibility(View.GONE);
        loadNoticeList();
        List<Fragment> list = new ArrayList<>();
        if (StringResources.isMovieFirst()) {
            iv_movie_tv_history.setVisibility(View.VISIBLE);
            // AdConfig2's preloaded flag is set here from the stored MOVIE_TYPE. The movie, tv and
            // setting tabs show only in that mode, and the search tab shows only outside it.
            boolean MOVIE_TYPE = (Boolean) SPUtils.get(this, "MOVIE_TYPE", Boolean.FALSE);
            AdConfig2.getInstance().setPreloaded(MOVIE_TYPE);
            if (AdConfig2.getInstance().isPreloaded()) {
                rl_home_movie.setVisibility(View.VISIBLE);
                mRlTv.setVisibility(View.VISIBLE);
                mLlSetting.setVisibility(View.VISIBLE);
                rl_home_search.setVisibility(View.GONE);
                if (movieListFragmentRef == null) {
                    // The movie list gets true in the movie-first order and false in the other
                    // order.
                    movieListFragmentRef = MovieListFragment.newInstance(true);
                }
                list.add(movieListFragmentRef);
            } else {
                iv_movie_tv_history.setVisibility(View.GONE);
                rl_home_movie.setVisibility(View.GONE);
                mRlTv.setVisibility(View.GONE);
                mLlSetting.setVisibility(View.GONE);
                rl_home_search.setVisibility(View.VISIBLE);
                if (searchFragment == null) {
                    searchFragment = new SearchGuideFragment();
                }
                list.add(searchFragment);
            }
            mLlHome.setVisibility(View.VISIBLE);
            mLlHomeNew.setVisibility(View.GONE);
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            list.add(homeFragment);
        } else {
            iv_movie_tv_history.setVisibility(View.GONE);
            action_home_search.setImageResource(R.drawable.e9known_glowered);
            action_home_movie.setImageResource(R.drawable.b3attributed_update);
            tv_home_movie.setTextColor(ResourceUtil.getColor(R.color.akG));

            mLlHome.setVisibility(View.GONE);
            mLlHomeNew.setVisibility(View.VISIBLE);

            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            list.add(homeFragment);

            boolean MOVIE_TYPE = (Boolean) SPUtils.get(this, "MOVIE_TYPE", Boolean.FALSE);
            AdConfig2.getInstance().setPreloaded(MOVIE_TYPE);
            if (AdConfig2.getInstance().isPreloaded()) {
                rl_home_movie.setVisibility(View.VISIBLE);
                mRlTv.setVisibility(View.VISIBLE);
                mLlSetting.setVisibility(View.VISIBLE);
                rl_home_search.setVisibility(View.GONE);
                if (movieListFragmentRef == null) {
                    movieListFragmentRef = MovieListFragment.newInstance(false);
                }
                list.add(movieListFragmentRef);
            } else {
                rl_home_movie.setVisibility(View.GONE);
                mRlTv.setVisibility(View.GONE);
                mLlSetting.setVisibility(View.GONE);
                rl_home_search.setVisibility(View.VISIBLE);
                if (searchFragment == null) {
                    searchFragment = new SearchGuideFragment();
                }
                list.add(searchFragment);
            }
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        list.add(mineFragment);

        if (tvFragment == null) {
            tvFragment = TvFragment.newInstance(false);
        }
        list.add(tvFragment);
        if (movieFragment == null) {
            movieFragment = MovieFragment.newInstance(false);
        }
        list.add(movieFragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                beginTransaction.remove(fragment);
            }
            beginTransaction.commit();
        }
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), list));
        // Tapping the secondary toolbar title opens the profile screen, but only on page 3.
        ly_toolbar_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() == 3) {
                    Intent intent = new Intent().setClassName(MainActivity.this, "com.music.yizuu.ui.activity.ProfileActivity");
                    startActivity(intent);
                    StatsReporter.reportProfileEntry(2, "", "", "");
                }
            }
        });
        rl_radio_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio filter button acts only when a radio fragment exists.
                if (radioFragment != null)
                    radioFragment.showFilter();
            }
        });
        title.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ly_toolbar_title2.setVisibility(View.GONE);
                iv_icon_setting.setVisibility(View.GONE);
                rl_radio_screen.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                tv_movie_gosearch.setVisibility(View.GONE);
                iv_movie_screen.setVisibility(View.GONE);
                currentPageIndex = position;
                selectBottomTab(position);
                updateToolbar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateToolbar(0);
    }

    private void loadNoticeList() {
        // Asks for notices newer than a cutoff: the stored LAST_NOTICE_TIME_NEW, which must parse
        // as a long, or the first-install time when it is empty. A non-empty reply posts a
        // NoticeEvent with the count, stores the first item's push_time as the next cutoff, and
        // inserts the list through AppRepository on an IO thread.
        long firstInstallTime = (Long) SPUtils.get(this, "FIRST_INSTALL_TIME", 0L);
        String lastNoticeTime = App.appPrefs.getString("LAST_NOTICE_TIME_NEW");
        DataSource.onGetNoticeList(String.valueOf(lastNoticeTime != null && !TextUtils.isEmpty(lastNoticeTime)
                ? Long.valueOf(lastNoticeTime).longValue() : firstInstallTime), new ICallback<NoticeList>() {
            @Override
            public void onFailure(Call<NoticeList> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<NoticeList> call, Response<NoticeList> response) {
                super.onResponse(call, response);
                NoticeList noticeList = response.body();
                if (noticeList != null && noticeList.getData() != null && noticeList.getData().size() > 0) {
                    RxBus.getDefault().post(new NoticeEvent(noticeList.getData().size()));
                    App.appPrefs.putString("LAST_NOTICE_TIME_NEW", ((NoticeList.DataBean) noticeList.getData().get(0)).getPush_time());
                    List<NoticeList.DataBean> data = noticeList.getData();
                    AppRepository.getInstance().insertNotices(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }
        });
    }

    @OnClick(R.id.ddzJ)
    public void onViewSearch() {
        StatsReporter.reportToolbarClick(1, 0, 6, 5, "");
        // Stores source 3 before the search page opens.
        SPUtils.put(this, "source", "3");
        UIHelper.openSearch(this);
    }

    @OnClick(R.id.dctC)
    public void onViewTask() {
        StatsReporter.reportToolbarClick(1, 0, 7, 5, "");
        LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_EditMore");
    }

    // Offers to continue the most recently watched movie or series
    private void showRecordHistory() {
        // Runs only when AdConfig2 is preloaded and format string 703 is not empty. The first
        // entry of each history list is taken; when both exist, the one with the later savedate is
        // offered. For example, a movie saved before a series gives lastHistoryType 2 and the
        // series text. Equal dates favour the movie.
        if (!AdConfig2.getInstance().isPreloaded()) return;
        String formatRecord = StringResources.getInstance().getString(703);
        if (TextUtils.isEmpty(formatRecord)) return;
        try {
            ArrayList<MovieHistory> movieHistoryList = DownloadService.getInstance().getPlayHistory();
            ArrayList<SeriesHistory> seriesHistoryList = DownloadManager2.getInstance().getPlayHistory();
            if (movieHistoryList.size() > 0 || seriesHistoryList.size() > 0) {
                if (movieHistoryList.size() > 0) {
                    movieRecord = movieHistoryList.get(0);
                }
                if (seriesHistoryList.size() > 0) {
                    seriesRecord = seriesHistoryList.get(0);
                }
                if (movieRecord == null && seriesRecord != null) {
                    lastHistoryType = 2;
                    tv_record_txt.setText(StringFormatter.format(formatRecord, seriesRecord.title, TimeFormatUtil.formatDuration(seriesRecord.playProgress)));
                } else if (seriesRecord == null && movieRecord != null) {
                    lastHistoryType = 1;
                    tv_record_txt.setText(StringFormatter.format(formatRecord, movieRecord.title, TimeFormatUtil.formatDuration(movieRecord.playProgress)));
                } else if (movieRecord.savedate.before(seriesRecord.savedate)) {
                    lastHistoryType = 2;
                    tv_record_txt.setText(StringFormatter.format(formatRecord, seriesRecord.title, TimeFormatUtil.formatDuration(seriesRecord.playProgress)));
                } else {
                    lastHistoryType = 1;
                    tv_record_txt.setText(StringFormatter.format(formatRecord, movieRecord.title, TimeFormatUtil.formatDuration(movieRecord.playProgress)));
                }
                // The go button opens the movie or series details for lastHistoryType 1 or 2 and
                // hides the banner. Tapping the text only reports and hides it.
                tv_record_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (movieListFragmentRef != null) {
                            StatsReporter.reportMovieTabAction(movieListFragmentRef.getTabType(), "9");
                        }
                        StatsReporter.reportHistoryAction(19, 3);
                        if (lastHistoryType == 1) {
                            UIHelper.openMovieDetail(MainActivity.this, movieRecord.movieId, movieRecord.title, 1, 5, "", "");
                        } else if (lastHistoryType == 2) {
                            UIHelper.openSeriesDetail(MainActivity.this, seriesRecord.movieId, "", "", 5,
                                    seriesRecord.videofrom, seriesRecord.title, 4,
                                    "", "");
                        }
                        fl_record.setVisibility(View.GONE);
                    }
                });
                tv_record_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (movieListFragmentRef != null) {
                            StatsReporter.reportMovieTabAction(movieListFragmentRef.getTabType(), "10");
                        }
                        StatsReporter.reportHistoryAction(20, 3);
                        fl_record.setVisibility(View.GONE);
                    }
                });
                // The banner is made visible only after both listeners are set. Any exception
                // above skips this step.
                fl_record.setVisibility(View.VISIBLE);
            }
        } catch (Exception ec) {
        }
    }

    /**
     * Kept as fields so the click listeners read the record chosen by the last showRecordHistory
     * call.
     */
    MovieHistory movieRecord = null;
    SeriesHistory seriesRecord = null;
    int lastHistoryType = 0;

    private void loadRemoteConfig() {
        // Copies the remote config into AdConfig2, FileUtil, static fields and preferences. A
        // failed call stores 0 under ADTIME_TIME_NEW3, and a reply without data changes nothing.
        ApiClient.fetchRemoteConfig(new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                SPUtils.put(MainActivity.this, "ADTIME_TIME_NEW3", 0);
            }

            @Override
            public void onSuccess(int code, String body) {
                ConfigResponse parsed = JsonUtils.fromJson(body, ConfigResponse.class);
                ConfigResponse.DataBean data = parsed != null ? parsed.data : null;
                if (data != null) {
                    // The initjs URL is stored before loadInitJs runs, because that method reads
                    // it from FileUtil.
                    FileUtil.initJsUrl = data.initjs;
                    loadInitJs();
                    if (data.brand_ad == 1) {
                        AdConfig2.getInstance().setBackgroundAdEnabled(true);
                    } else {
                        AdConfig2.getInstance().setBackgroundAdEnabled(false);
                    }
                    AdConfig2.getInstance().adClickCount = data.xcd_availble;
                    AdConfig2.getInstance().adInfo = data.playlist_reg;
                    AdConfig2.getInstance().interstitialInterval = data.banner_ad_secs;
                    AdConfig2.getInstance().interstitialCount = data.mreward;
                    AdConfig2.getInstance().videoInterval = data.mbanner_secs;
                    AdConfig2.getInstance().keywords = data.myd;
                    if (data.whale_regular != null) {
                        AdConfig2.getInstance().setGroups(data.whale_regular);
                    }
                    // JRWrap is initialized only when hje_ad is 1.
                    if (data.hje_ad == 1) {
                        JRWrap.initialize(MainActivity.this, MainActivity.this.getString(R.string.gcmob_id));
                    }
                    SPUtils.put(MainActivity.this, "ADTIME_TIME_NEW3", data.inter_screen_ad_secs);
                    // headLink changes only when head_link and link_3 are both present.
                    if (data.head_link != null) {
                        String link3 = data.head_link.link_3;
                        if (link3 != null)
                            headLink = link3;
                    }
                    // YoutubeStreamExtractor.REGEXES is a static field, so the android_reg value
                    // applies to every extractor from now on.
                    YoutubeStreamExtractor.REGEXES = data.android_reg;
                }
            }
        });
    }

    private void loadInitJs() {
        // Skips an empty URL. On success the body is kept in FileUtil.initJsContent; a failure
        // leaves the previous content.
        if (TextUtils.isEmpty(FileUtil.initJsUrl)) return;
        ApiClient.fetchInitJs(FileUtil.initJsUrl, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String body) {
                System.out.println();
                FileUtil.initJsContent = body;
            }
        });
    }

    private void checkAccountStatus() {
        // A failed request goes straight to checkSelfGuide. A reply with at least two entries
        // calls it once, for the first entry with status 0 and page 2. With fewer entries or no
        // match, the guide is not checked.
        DataSource.checkStatus(new ICallback<AccountStatus>() {
            @Override
            public void onFailure(Call<AccountStatus> call, Throwable t) {
                super.onFailure(call, t);
                checkSelfGuide();
            }

            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().size() >= 2) {
                    List<AccountStatus.DataBean> data = response.body().getData();
                    for (int i = 0; i < data.size(); i++) {
                        AccountStatus.DataBean dataBean = data.get(i);
                        if (dataBean.getStatus().equals("0")) {
                            if (dataBean.getPage().equals("2")) {
                                checkSelfGuide();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void checkSelfGuide() {
        DataSource.getSelfGuide(new ICallback<SelfGuideResponse>() {
            @Override
            public void onFailure(Call<SelfGuideResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<SelfGuideResponse> call, Response<SelfGuideResponse> response) {
                super.onResponse(call, response);
                // Shows the guide popup when the first entry has status 1.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    if (response.body().getData().size() > 0) {
                        if (((SelfGuideResponse.DataBean) response.body().getData().get(0)).getStatus() == 1)
                            showGuidePopup((SelfGuideResponse.DataBean) response.body().getData().get(0));
                    }
                }
            }
        });
    }

    private void showGuidePopup(SelfGuideResponse.DataBean dataBean) {
        // A reply can arrive after the activity has started finishing; the popup is skipped then.
        if (isFinishing()) return;
        new GuidePopup(this, dataBean).show();
    }

    private void loadDiscovery() {
        // A failure, a non-success HTTP code or a status other than 200 falls back to the single
        // default hint. A 200 reply goes to showTrendingSearch.
        DataSource.getDiscovery(new ICallback<DiscoveryResponse>() {
            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable t) {
                super.onFailure(call, t);
                showDefaultHotWords();
            }

            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    DiscoveryResponse discoveryResponse = response.body();
                    if (discoveryResponse != null && discoveryResponse.status == 200) {
                        showTrendingSearch(discoveryResponse);
                    } else showDefaultHotWords();
                } else {
                    showDefaultHotWords();
                }
            }
        });
    }

    private void showDefaultHotWords() {
        String content = StringResources.getInstance().getString(105);
        ArrayList<String> words = new ArrayList<>();
        words.add(content);
        sc_scrolltextview.setList(words);
        sc_scrolltextview.startScroll();
    }

    // Scrolls up to ten trending keywords; fewer than three are ignored
    private void showTrendingSearch(DiscoveryResponse discoveryResponse) {
        if (discoveryResponse == null) return;
        List<DiscoveryResponse.TrendingSearchBean> trendingList = discoveryResponse.getTrending_search();

        // Fewer than three keywords return before the list is set, so the scroller keeps whatever
        // it showed; unlike a failed request, no default hint is set. With 15 trending items the
        // first 10 are shown, and with 5 all five are shown.
        if (trendingList == null || trendingList.size() < 3) return;

        ArrayList<String> hotWords = new ArrayList<>();
        if (trendingList.size() >= 10) {
            for (int i = 0; i < 10; i++) {
                hotWords.add(trendingList.get(i).getKey_word());
            }
        } else {
            for (int i = 0; i < trendingList.size(); i++) {
                hotWords.add(trendingList.get(i).getKey_word());
            }
        }

        sc_scrolltextview.setList(hotWords);
        sc_scrolltextview.startScroll();
    }

    private void hideAdTimeIcon() {
        iv_icon_adtime.setVisibility(View.GONE);
    }

    private void loadYoutubeUrl() {
        // Replaces YoutubeFragment.HOME_URL with ymainpage only when that value is non-empty;
        // otherwise the previous URL stays.
        ApiClient.fetchYoutubeUrl(new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String body) {
                YoutubeBaseUrlConfig configResponse = JsonUtils.fromJson(body, YoutubeBaseUrlConfig.class);
                if (configResponse != null) {
                    YoutubeBaseUrlConfig.YoutuebBaseUrlBean1 data = configResponse.data;
                    if (data != null && !TextUtils.isEmpty(data.ymainpage)) {
                        YoutubeFragment.HOME_URL = configResponse.data.ymainpage;
                    }
                }
            }
        });
    }

    private void toggleSearchBar(boolean isShow) {
        // Acts only when the visibility would change. Showing hides the play icon, title and
        // right-hand group, and grows the bar from zero width around its centre in 200 ms. Hiding
        // restores those views and shrinks the bar on both axes. Every call in this class passes
        // false.
        if (isShow) {
            if (mLlSearch.getVisibility() != View.VISIBLE) {
                mIvIconPlay.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                mRlRight.setVisibility(View.GONE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                mLlSearch.startAnimation(scaleAnimation);
                mLlSearch.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLlSearch.getVisibility() != View.GONE) {
                mIvIconPlay.setVisibility(View.VISIBLE);
                ViewStyler.refreshPlayIcon(mIvIconPlay);
                hideAdTimeIcon();
                title.setVisibility(View.VISIBLE);
                mRlRight.setVisibility(View.VISIBLE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                mLlSearch.startAnimation(scaleAnimation);
                mLlSearch.setVisibility(View.GONE);
            }
        }
    }

    // Queries the ad-free subscriptions and reports whether one is active
    private void checkSubscriptions() {
        // Reports status 2 when the result code from the first callback is not 0, or when that
        // callback's b method runs.
        p purchasesUpdatedListener = new p() {
            @Override
            public void d(com.android.billingclient.api.h billingResult, List<m> purchases) {
            }
        };
        com.android.billingclient.api.d_2 billingClient = com.android.billingclient.api.d_2.h(MainActivity.this).c(purchasesUpdatedListener).b().a();
        billingClient.l(new f_2() {
            @Override
            public void a(com.android.billingclient.api.h billingResult) {
                // With code 0, the three product ids from resources are queried with type "subs".
                // The list returned by j("subs") then decides: a non-empty list sets AdConfig2
                // subscribed and reports each entry with status 1. An empty list clears the flag
                // and reports 2, and a null result only clears the flag.
                if (billingResult.b() == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(ResourceUtil.getString(R.string.adfree_year_id));
                    skuList.add(ResourceUtil.getString(R.string.adfree_month_id));
                    skuList.add(ResourceUtil.getString(R.string.adfree_month_id2));
                    r.a params = r.c();
                    params.b(skuList).c("subs");
                    billingClient.k(params.a(), new s() {
                        @Override
                        public void c(com.android.billingclient.api.h billingResult, List<q> skuDetailsList) {
                            System.out.println();
                            m.b result = billingClient.j("subs");
                            if (result != null) {
                                List<m> purchases = result.b();
                                if (purchases != null && purchases.size() > 0) {
                                    AdConfig2.getInstance().setSubscribed(true);
                                    for (int j = 0; j < purchases.size(); j++) {
                                        StatsReporter.reportSubscription(purchases.get(j).j(), 1, 1);
                                    }
                                } else {
                                    AdConfig2.getInstance().setSubscribed(false);
                                    StatsReporter.reportSubscription("", 2, 1);
                                }
                            } else {
                                AdConfig2.getInstance().setSubscribed(false);
                            }
                        }
                    });
                } else StatsReporter.reportSubscription("", 2, 1);
            }

            @Override
            public void b() {
                StatsReporter.reportSubscription("", 2, 1);
            }
        });
    }

    @Override
    protected Subscription getInitialSubscription() {
        // Handles RxBus events on the main thread inside doOnNext. PlayerStateEvent, "islogin",
        // PlayListUpdatedEvent and "TIME_SLEEP_TIME_START" are ignored. A NoticeEvent with a count
        // above 0 shows the message count and the mine dot. "RX_RED_POINT" and "HOME_RED_POINT"
        // refresh the red point, and "REFRESH_SCAN" calls resetScanSize.
        return RxBus.getDefault().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (!(event instanceof PlayerStateEvent)) {
                    if (event instanceof NoticeEvent) {
                        int mCount = ((NoticeEvent) event).mCount;
                        if (mCount > 0) {
                            tv_message_size.setVisibility(View.VISIBLE);
                            tv_message_size.setText("" + mCount);
                            tvMeDownedNew.setVisibility(View.VISIBLE);
                        }
                    } else if (!event.equals("islogin") && !(event instanceof PlayListUpdatedEvent)) {
                        if (!event.equals("RX_RED_POINT") && !event.equals("HOME_RED_POINT")) {
                            if (event.equals("REFRESH_SCAN")) {
                                resetScanSize();
                            } else if (!event.equals("TIME_SLEEP_TIME_START")) {
                                // DOWN_POINT, and a RedPoint that has a point, show the mine-tab
                                // dot unless the pager is already on page 2.
                                if (event.equals("DOWN_POINT")) {
                                    if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
                                        tvMeDownedNew.setVisibility(View.GONE);
                                    } else {
                                        tvMeDownedNew.setVisibility(View.VISIBLE);
                                    }
                                } else if (event.equals("download_editall")) {
                                    if (currentPageIndex == 1) {
                                        mIvIconTask.setVisibility(View.VISIBLE);
                                    }
                                } else if (event.equals("download_editall_no")) {
                                    mIvIconTask.setVisibility(View.GONE);
                                } else if (event.equals("double_finsh")) {
                                    finish();
                                } else if (event instanceof RedPoint && ((RedPoint) event).isHasPoint()) {
                                    if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
                                        tvMeDownedNew.setVisibility(View.GONE);
                                    } else {
                                        tvMeDownedNew.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            refreshRedPoint();
                        }
                    }
                }
            }
        }).subscribe(RxBus.emptyAction());
    }
}
