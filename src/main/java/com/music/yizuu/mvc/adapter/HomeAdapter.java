/*
 * Drives a home-screen RecyclerView whose row kind comes from each HomeSection's viewType: a
 * banner, a five-tile guide, topic grids, a native ad slot and an invite row. The constructor
 * starts a MoPub native ad load through AdManager2 and reads AdManager2.nativeAd right away; that
 * field is not read again here. Guide tiles take their target URLs from ConfigManager's myd list.
 * When that list is empty or too short, a tap fetches the remote config instead, which overwrites
 * ConfigManager and other global settings for later taps. Topic headers route clicks by open_mode
 * and subscribe once to a Firebase Messaging topic.
 */
package com.music.yizuu.mvc.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.ConfigResponse;
import com.music.yizuu.mvc.ads.mopub.AdManager2;
import com.music.yizuu.mvc.config.remote.ConfigManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.ui.activity.MainActivity;
import com.music.yizuu.ui.activity.ContainerActivity;
import com.music.yizuu.ui.widget.sivin.Banner;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.Constants;
import com.music.yizuu.util.FileUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

import java.util.List;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * getItemViewType returns a section's viewType unchanged, so every HomeSection must carry one
     * of these six values.
     */
    public static final int TYPE_BANNER = 1001;
    public static final int TYPE_GUIDE = 1002;
    public static final int TYPE_TOPIC = 1003;
    public static final int TYPE_SECTION = 1004;
    public static final int TYPE_RECOMMEND = 1005;
    public static final int TYPE_CUSTOM = 1006;

    private LayoutInflater inflater;
    private Activity activity;
    private List<HomeSection> items;
    private NativeAd nativeAd;

    public HomeAdapter(Activity activity, List<HomeSection> items) {
        this.activity = activity;
        this.items = items;
        requestMoPubAd();
        // Read once, right after the load request; rows drawn later use this captured value, not
        // whatever AdManager2 holds then.
        nativeAd = AdManager2.nativeAd;
    }

    @Override
    public int getItemViewType(int position) {
        // For a non-empty list, the type is taken straight from the section at that position.
        if (items.size() > 0) {
            return items.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view;
        // TOPIC and SECTION inflate the same layout but get different holders; only TopicHolder
        // wires up an inner grid.
        switch (viewType) {
            case TYPE_BANNER:
                view = inflater.inflate(R.layout.j21network_article, parent, false);
                return new BannerHolder(view);
            case TYPE_GUIDE:
                view = inflater.inflate(R.layout.p16state_guide, parent, false);
                return new GuideHolder(view);
            case TYPE_TOPIC:
                view = inflater.inflate(R.layout.e4manage_host, parent, false);
                return new TopicHolder(view);
            case TYPE_SECTION:
                view = inflater.inflate(R.layout.e4manage_host, parent, false);
                return new SectionHolder(view);
            case TYPE_RECOMMEND:
                view = inflater.inflate(R.layout.e6resume_recommend, parent, false);
                return new RecommendHolder(view);
            case TYPE_CUSTOM:
                view = inflater.inflate(R.layout.o5origin_custom, parent, false);
                return new CustomHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class rather than by viewType; each holder class matches exactly
        // one branch.
        if (holder instanceof BannerHolder) {
            bindBannerHolder((BannerHolder) holder, position);
        } else if (holder instanceof TopicHolder) {
            bindTopicHolder((TopicHolder) holder, position);
        } else if (holder instanceof SectionHolder) {
            bindSectionHolder((SectionHolder) holder, position);
        } else if (holder instanceof RecommendHolder) {
            // The recommend row uses no section data and only draws the captured native ad.
            renderNativeAd(((RecommendHolder) holder).container);
        } else if (holder instanceof GuideHolder) {
            bindGuideHolder((GuideHolder) holder, position);
        } else if (holder instanceof CustomHolder) {
            bindCustomHolder((CustomHolder) holder, position);
        }
    }

    private void bindCustomHolder(CustomHolder holder, int position) {
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on after it.
        holder.label.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.label.getPaint().setAntiAlias(true);
        holder.label.setText(Constants.customLabel);
        if (TextUtils.isEmpty(Constants.customLabel)) {
            holder.label.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before anything is logged.
                if (ClickThrottle.isThrottled()) {
                    return;
                }

                Analytics.logClick("19");

                // Only a live MainActivity can show the invite dialog; with any other host the tap
                // is logged and nothing else happens.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showInviteDialog(1);
                }
            }
        });
    }

    private void bindBannerHolder(BannerHolder holder, int position) {
        final HomeSection section = items.get(position);
        // Each bind builds a fresh BannerAdapter from section.data and restarts the banner.
        BannerAdapter bannerAdapter = new BannerAdapter(activity, section.data);
        holder.banner.setBannerAdapter(bannerAdapter);
        holder.banner.start();
    }

    private void bindTopicHolder(TopicHolder holder, int position) {
        final HomeSection section = items.get(position);
        holder.title.setText(section.name);
        // When seeall is "1", seeall_value replaces the default label set in TopicHolder; any
        // other value hides the label.
        if ("1".equals(section.seeall)) {
            holder.seeAll.setText(section.seeall_value);
            holder.seeAll.setVisibility(View.VISIBLE);
        } else {
            holder.seeAll.setVisibility(View.GONE);
        }

        holder.moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read from the captured section at tap time, not at bind time.
                final String open_mode = section.open_mode;
                final String open_mode_value = section.open_mode_value;
                final String name = section.name;

                // The flag turns true only after a subscription succeeds, so a failed attempt is
                // tried again on the next topic tap.
                if ((boolean) SharedPrefs.get(AppContextHolder.get(), "MU_HOME_CLICK_TOPIC", false) == false) {
                    subscribeTopic("behavs_tpicclk");
                }

                // Modes "1" to "5" each log event "8" with the mode, secname and name, then open
                // their target; modes 2, 3 and 5 receive the whole section serialized to JSON. Any
                // other mode does nothing.
                if ("1".equals(open_mode)) {
                    Analytics.logEvent("", "8", open_mode,
                            section.secname, section.name, "", "", "", "");
                    PlayerLauncher.openPlaylist(activity, name, open_mode_value, 0, 3);
                } else if ("2".equals(open_mode)) {
                    Analytics.logEvent("", "8", open_mode,
                            section.secname, section.name, "", "", "", "");
                    ViewHelper.openBrowser(activity, JsonUtils.toJson(section));
                } else if ("3".equals(open_mode)) {
                    Analytics.logEvent("", "8", open_mode,
                            section.secname, section.name, "", "", "", "");
                    ViewHelper.openPage(activity, JsonUtils.toJson(section));
                } else if ("4".equals(open_mode)) {
                    Analytics.logEvent("", "8", open_mode,
                            section.secname, section.name, "", "", "", "");
                    PlayerLauncher.openLibrary(activity);
                } else if ("5".equals(open_mode)) {
                    Analytics.logEvent("", "8", open_mode,
                            section.secname, section.name, "", "", "", "");
                    ViewHelper.openLink(activity, JsonUtils.toJson(section));
                }
            }
        });

        // The shared inner grid adapter is pointed at this section and fully refreshed, because
        // holders are reused across positions.
        holder.adapter.setSection(section);
        holder.adapter.notifyDataSetChanged();
    }

    private void subscribeTopic(String subscription) {
        // An empty topic name skips the subscription.
        if (subscription != null && subscription.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(subscription).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Only success saves the flag; the debug log line is written either way.
                if (task.isSuccessful()) {
                    SharedPrefs.put(AppContextHolder.get(), "MU_HOME_CLICK_TOPIC", true);
                }
                Log.d("subscription_theme", "MU_HOME_CLICK_TOPIC");
            }
        });
    }

    private void bindGuideHolder(GuideHolder holder, int position) {
        // All five tiles share this adapter as their listener; onClick tells them apart by view
        // id.
        holder.firstItem.setOnClickListener(this);
        holder.secondItem.setOnClickListener(this);
        holder.thirdItem.setOnClickListener(this);
        holder.fourthItem.setOnClickListener(this);
        holder.fifthItem.setOnClickListener(this);
    }

    private void bindSectionHolder(SectionHolder holder, int position) {
        final HomeSection section = items.get(position);
    }

    @Override
    public void onClick(View v) {
        String url = "";
        String type = "";
        String log = "";
        // Filled by fetchHomeConfig, so it may be null or empty until a config response has
        // arrived.
        List<String> mydList = ConfigManager.getInstance().myd;
        if (mydList != null && mydList.size() >= 1) {
            // Tiles map to myd indices 0 to 4, with log codes 4, 14, 15, 16, 17 and type codes 1,
            // 2, 4, 6, 3. The first tile reads get(0) directly, which the size check allows. The
            // others go through itemAt; for example, with a myd of size 3 the fourth tile asks for
            // index 3 and gets null.
            switch (v.getId()) {
                case R.id.ipsp:
                    url = mydList.get(0);
                    log = "4";
                    type = "1";
                    break;
                case R.id.ipso:
                    url = itemAt(mydList, 1);
                    log = "14";
                    type = "2";
                    break;
                case R.id.ipsc:
                    url = itemAt(mydList, 2);
                    log = "15";
                    type = "4";
                    break;
                case R.id.iprs:
                    url = itemAt(mydList, 3);
                    log = "16";
                    type = "6";
                    break;
                case R.id.iprq:
                    url = itemAt(mydList, 4);
                    log = "17";
                    type = "3";
                    break;
            }
            // A tile beyond the end of the list fetches the config instead of navigating.
            if (url == null) {
                fetchHomeConfig();
                return;
            }
            // The tile's log code is recorded, then ContainerActivity opens the URL with the
            // tile's type code.
            Analytics.logEvent("", log, "", "", "", "", "", "", "");
            ContainerActivity.openWithBaseUrl(activity, url, type);
        } else {
            // With no usable list, the tap only starts a config fetch; a later tap can then use
            // the refilled list.
            fetchHomeConfig();
        }
    }

    private static String itemAt(List<String> list, int index) {
        // Bounds-checked read: any index at or past the end gives null instead of throwing.
        return index < list.size() ? list.get(index) : null;
    }

    private boolean isActivityReady() {
        // A null activity counts as not ready; otherwise the activity is ready while its lifecycle
        // is at least STARTED, that is STARTED or RESUMED.
        return (activity == null) ? false : ((MainActivity)activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    // request a MoPub native ad
    private void requestMoPubAd() {
        // Builds a native ad loader tied to this activity and hands it to AdManager2 to load.
        MoPubNative moPubNative = AdManager2.getInstance().createMoPubNative(activity, "YOUR_MOPUB_AD_UNIT_ID");
        AdManager2.getInstance().loadNativeAd(moPubNative);
    }

    private void renderNativeAd(LinearLayout container) {
        // If no ad was captured in the constructor, the container is left as it is.
        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);
        if (nativeAd != null) {
            AdManager2.getInstance().renderNativeAd(container, nativeAd, adapterHelper);
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerHolder(View v) {
            super(v);
            banner = v.findViewById(R.id.ibhy);

            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner spans the screen width and is half as tall, using integer division; for
            // example, 1080 px wide gives 540 px tall.
            params.width = ScreenUtil.getScreenWidth(activity);
            params.height = ScreenUtil.getScreenWidth(activity) / 2;
            banner.setLayoutParams(params);
        }
    }

    private class TopicHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView seeAll;
        LinearLayout moreContainer;
        RecyclerView list;

        SectionGridAdapter adapter;

        public TopicHolder(View v) {
            super(v);
            title = v.findViewById(R.id.iljw);
            seeAll = v.findViewById(R.id.icku);
            moreContainer = v.findViewById(R.id.iakf);
            list = v.findViewById(R.id.ifhh);

            // A three-column grid; a single SectionGridAdapter per holder is reused across binds
            // through setSection.
            list.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter = new SectionGridAdapter(activity);
            list.setAdapter(adapter);
            // Default label, set once per holder; bindTopicHolder replaces it with seeall_value
            // when see-all is enabled.
            seeAll.setText(StringResources.getInstance().getString(238));
        }
    }

    private class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView seeAll;
        RecyclerView list;

        public SectionHolder(View v) {
            super(v);
            title = v.findViewById(R.id.iljw);
            seeAll = v.findViewById(R.id.icku);
            list = v.findViewById(R.id.ifhh);
            // The inner list here gets no layout manager or adapter.
            seeAll.setText(StringResources.getInstance().getString(238));
        }
    }

    private class RecommendHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        public RecommendHolder(View v) {
            super(v);
            container = v.findViewById(R.id.ikfr);
        }
    }

    private class GuideHolder extends RecyclerView.ViewHolder {
        LinearLayout firstItem;
        LinearLayout secondItem;
        LinearLayout thirdItem;
        LinearLayout fourthItem;
        LinearLayout fifthItem;
        TextView firstTitle;
        TextView secondTitle;
        TextView thirdTitle;
        TextView fourthTitle;
        TextView fifthTitle;

        public GuideHolder(View v) {
            super(v);
            firstItem = v.findViewById(R.id.ipsp);
            secondItem = v.findViewById(R.id.ipso);
            thirdItem = v.findViewById(R.id.ipsc);
            fourthItem = v.findViewById(R.id.iprs);
            fifthItem = v.findViewById(R.id.iprq);

            firstTitle = v.findViewById(R.id.ipjo);
            secondTitle = v.findViewById(R.id.ipji);
            thirdTitle = v.findViewById(R.id.ipjk);
            fourthTitle = v.findViewById(R.id.ipkb);
            fifthTitle = v.findViewById(R.id.ipkj);

            // The five tile titles come from StringResources once, when the holder is created, not
            // on each bind.
            firstTitle.setText(StringResources.getInstance().getString(131));
            secondTitle.setText(StringResources.getInstance().getString(537));
            thirdTitle.setText(StringResources.getInstance().getString(444));
            fourthTitle.setText(StringResources.getInstance().getString(631));
            fifthTitle.setText(StringResources.getInstance().getString(669));
        }
    }

    private class CustomHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout container;
        public CustomHolder(View v) {
            super(v);
            // The container is the click target set in bindCustomHolder; the label shows
            // Constants.customLabel.
            container = v.findViewById(R.id.iaer);
            label = v.findViewById(R.id.igjj);
        }
    }

    /**
     * Asynchronous. On success, the JSON is parsed into ConfigResponse and its fields are copied
     * into the ConfigManager singleton, FileUtil.initJsUrl and the extractor's static REGEXES. A
     * response that fails to parse or has no data changes nothing, and nothing is rebound in this
     * adapter.
     */
    private void fetchHomeConfig() {
        ApiClient.getConfig(new ResponseCallback() {
            @Override
            public void onSuccess(int code, String json) {
                ConfigResponse configResponse = JsonUtils.fromJson(json, ConfigResponse.class);
                ConfigResponse.DataBean data = configResponse != null ? configResponse.data : null;

                if (data != null) {
                    // init js
                    FileUtil.initJsUrl = data.initjs;

                    // 品牌商业
                    if (data.brand_ad == 1) {
                        // brand_ad equal to 1 turns brand ads on; any other value turns them off.
                        ConfigManager.getInstance().setBrandAd(true);
                    } else {
                        ConfigManager.getInstance().setBrandAd(false);
                    }
                    ConfigManager.getInstance().xcdAvailable = data.xcd_availble;
                    ConfigManager.getInstance().playlistReg = data.playlist_reg;
                    ConfigManager.getInstance().bannerAdSecs = data.banner_ad_secs;
                    ConfigManager.getInstance().mbannerSecs = data.mbanner_secs;
                    ConfigManager.getInstance().mreward = data.mreward;
                    // myd is replaced as a whole, even with null when the response lacks it, in
                    // which case guide taps keep triggering fetches.
                    ConfigManager.getInstance().myd = data.myd;

                    // Unlike the fields above, which are overwritten unconditionally, the whale
                    // rule is kept when the response does not carry one.
                    if (data.whale_regular != null) {
                        ConfigManager.getInstance().setWhaleRegular(data.whale_regular);
                    }

                    // 远程解析正则表达式
                    YoutubeStreamExtractor.REGEXES = data.android_reg;
                }
            }

            // A failed request is ignored; the previous config stays in place, and the next guide
            // tap with no usable list will fetch again.
            @Override
            public void onFailed(int code, String json) {
            }
        });
    }

}
