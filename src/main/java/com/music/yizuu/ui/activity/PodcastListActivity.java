/*
 * Shows a list of podcasts in one of two modes, chosen by whether the launching intent carries a
 * category id. With an id, the presenter loads that category's podcasts into showResultPage, which
 * then marks the ones the user already subscribes to. Without one, the user's stored subscriptions
 * are read from AppRepository and turned into list rows. In category mode the toolbar's right icon
 * opens a popup of categories, filled by showSearchResult, and picking one swaps categoryId and
 * title and reloads. Tapping a row's subscribe control creates or deletes the subscription, then
 * flips the row flag, stores it in shared preferences and posts an update event.
 */
package com.music.yizuu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.presenter.PodcastPresenter;
import com.music.yizuu.view.SearchResultView;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.data.bean.CategoryResponse;
import com.music.yizuu.data.bean.PodcastListResponse;
import com.music.yizuu.data.event.PodcastSubUpdatedEvent;
import com.music.yizuu.mvp.other.MvpActivity;
import com.music.yizuu.ui.adapter.PodcastListAdapter;
import com.music.yizuu.ui.adapter.ItemClickListener;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.irecyclerview.OnRefreshListener;
import com.music.yizuu.util.UIHelper;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.CrashReporter;
import com.music.yizuu.util.ToastUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.SharedPrefs;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's view, the recycler's refresh listener, the row click listener of
 * PodcastListAdapter and the dismiss listener of the category popup. Each of those callbacks works
 * on the same podcasts and categories lists held here.
 */
public class PodcastListActivity extends MvpActivity<PodcastPresenter>
        implements SearchResultView, OnRefreshListener, ItemClickListener<PodcastListResponse.DataBean.PodcastlistBean>, PopupWindow.OnDismissListener {

    /**
     * These four fields are assigned by PodcastListActivity_ViewBinding and set back to null by
     * its unbind, which is why several methods check btnRetry for null.
     */
    @BindView(R.id.dEhR)
    Toolbar toolbar;
    @BindView(R.id.diOB)
    ImageView ivRight;
    @BindView(R.id.dhnY)
    IRecyclerView listView;
    @BindView(R.id.dFHo)
    Button btnRetry;
    /**
     * Intent extra keys read in onCreate. A caller that passes EXTRA_ID opens category mode and
     * one that omits it opens subscription mode. An empty EXTRA_TITLE is replaced by a string
     * resource in initListViews.
     */
    public  static  final String EXTRA_ID = "key_id";
    public  static  final String EXTRA_TITLE = "key_title";

    /**
     * Both start empty, but onCreate overwrites them with the intent extras, which are null when
     * absent. That is why every check on them tests for null as well as emptiness.
     */
    private String title = "";
    private String categoryId = "";
    /**
     * Created on the first showPopupWindow and reused for later opens. onDestroy dismisses it and
     * clears the field.
     */
    private PopupWindow popupWindow;
    /**
     * Filled in place by showSearchResult and handed by reference to each new CategoryAdapter, so
     * the check flags the adapter sets live on these same objects.
     */
    private List<CategoryResponse.DataBean> categories;
    private ListView popupListView;
    private CategoryAdapter categoryAdapter;
    /**
     * Read once in onCreate and used only to size the popup: full screen width, and the height
     * left below the anchor view.
     */
    private int screenHeight, screenWidth;
    /**
     * Set to this activity in onCreate. Where it is found null, it falls back to the application
     * instance.
     */
    private Context context;
    /**
     * One animation is reused for both turns of the right-hand arrow. rotateArrow flips its
     * fill-after flag on each call.
     */
    private Animation rotateAnimation;

    private PodcastListAdapter podcastAdapter;
    /**
     * The adapter holds this list object itself. Loads clear and refill it in place and then
     * notify the adapter, so reassigning it after initListViews would leave the adapter drawing
     * the old list.
     */
    private List<PodcastListResponse.DataBean.PodcastlistBean> podcasts;

    @Override
    protected String getToolbarTitle() {
        // Returns null; the real title is set later through setTitleText, once the intent extras
        // have been read.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.q13introduce_uses;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected PodcastPresenter createPresenter() {
        return new PodcastPresenter(this);
    }

    /**
     * Routes a row tap by the id of the tapped view. The subscribe control toggles the
     * subscription. Any other view reports the tap (only when both categoryId and title are
     * non-empty) and passes the podcast's fields, including its current subscribe flag, to
     * UIHelper.noOpSelect.
     */
    @Override
    public void onItemClick(int itemId, PodcastListResponse.DataBean.PodcastlistBean podcast, View view) {
        if(podcast == null) return;
        if(view.getId() == R.id.dKcm){
            toggleSubscription(podcast);
        }else {
            if (categoryId != null && !TextUtils.isEmpty(categoryId) && title != null && !TextUtils.isEmpty(title)){
                StatsReporter2.reportCategoryAction(1, podcast.getTitle(), podcast.getId(), categoryId, title);
            }
            UIHelper.noOpSelect(this,
                    podcast.getFeed_url(),
                    podcast.getAuthor(),
                    podcast.getId(),
                    podcast.getTitle(),
                    podcast.getDescription(),
                    podcast.getLogo300x300(),
                    podcast.isSubscribe());
        }

    }

    /**
     * Backs the category popup with one row per category, showing a check icon for each entry
     * whose category flag is set. It keeps a single selection by clearing every flag before
     * setting the tapped one.
     */
    static class CategoryAdapter extends BaseAdapter {

        private Context context;
        /**
         * The constructor casts its context to Activity, so it throws unless it is given an
         * activity. Rows are inflated from the weakly held activity.
         */
        private WeakReference<Activity> activityWeakReference;
        private List<CategoryResponse.DataBean> categories;
        private ItemClickListener<CategoryResponse.DataBean> itemClickListener;

        public CategoryAdapter(Context context,List<CategoryResponse.DataBean> cas){
            this.activityWeakReference = new WeakReference<Activity>((Activity)context);
            this.context = context;
            this.categories = cas;
        }

        public void setOnItemClickListener(ItemClickListener<CategoryResponse.DataBean> listener){
            this.itemClickListener = listener;
        }

        @Override
        public int getCount() {
            // Needs a non-null list; showPopupWindow creates an empty one before building the
            // adapter if categories is still null.
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view's tag. The click listener is
         * set again on every bind because a reused row now stands for a different position and
         * item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Activity activity = activityWeakReference.get();
            ViewHolder holder = null;
            final CategoryResponse.DataBean item = categories.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.q17indicator_mode, parent, false);
                holder = new ViewHolder();
                holder.layout = convertView.findViewById(R.id.dcMD);
                holder.titleView = convertView.findViewById(R.id.dhFL);
                holder.checkIcon = convertView.findViewById(R.id.djwW);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.getGenres_name());
            if(item.isCategory()){
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
            // Clears every category's flag and sets only the one whose id matches the tapped item,
            // then redraws and calls the listener from inside the loop. For example, tapping the
            // third of five categories leaves only that one checked, and with unique ids the
            // listener fires exactly once.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(CategoryResponse.DataBean background:categories){
                        background.setCategory(false);
                        if(background.getId() == item.getId()){
                            background.setCategory(true);
                            notifyDataSetChanged();
                            if(itemClickListener != null)itemClickListener.onItemClick(position, item, v);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the three child views, found once per inflated row so rebinding skips the lookups.
         */
        static class ViewHolder {
            LinearLayout layout;
            TextView titleView;
            ImageView checkIcon;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, which is why this runs
        // ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 21 the layout extends under a transparent status bar; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);

        context = this;

        // Either extra is null when the caller did not supply it; the mode checks below rely on
        // that.
        categoryId = getIntent().getStringExtra(EXTRA_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        // initListViews must run before loadSubscriptions, because the subscription callback fills
        // podcasts and notifies the podcastAdapter created there.
        initListViews();
        // Depends on categoryId having just been read, since the icon is set up only in category
        // mode.
        setupRightIcon();
        loadSubscriptions();
        // Runs after loading starts; the popup that needs the size can open only from a later
        // click.
        readScreenSize();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would stay attached to a window
        // that no longer exists, so it is dismissed here. The animation is cancelled for the same
        // reason.
        super.onDestroy();
        if (popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }

        if(rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        // The page end and close reports are sent only in category mode with a known title.
        if (categoryId != null && !TextUtils.isEmpty(categoryId) && title != null && !TextUtils.isEmpty(title)){
            StatsReporter2.reportCategoryPageEnd(categoryId, title);
            StatsReporter2.reportCategoryPageClose(categoryId, title);
        }
    }

    /**
     * In subscription mode the icon is left untouched and gets no click listener, so the popup
     * cannot open. In category mode a click turns the arrow, opens the popup under the toolbar and
     * reports the click.
     */
    private void setupRightIcon() {
        if (categoryId != null && !TextUtils.isEmpty(categoryId)){
            ivRight.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, ivRight, R.drawable.i14paths_incense);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotateArrow();
                    showPopupWindow(toolbar);
                    StatsReporter2.reportCategoryClick( 2, "","");
                    if (categoryId != null && !TextUtils.isEmpty(categoryId) && title != null && !TextUtils.isEmpty(title)){
                        StatsReporter2.reportCategoryAction(2, "", "", categoryId, title);
                    }
                }
            });
        }
    }

    private void readScreenSize() {
        DisplayMetrics metric = new DisplayMetrics();
        // Sizes come from the resources' display metrics, in pixels.
        metric = getResources().getDisplayMetrics();
        screenHeight = metric.heightPixels;  // 屏幕高度（像素）
        screenWidth = metric.widthPixels;    // 屏幕宽度（像素）
    }

    private void initListViews() {
        // A missing or empty title falls back to a string resource before it is shown in the
        // toolbar.
        if (TextUtils.isEmpty(title))
            title = StringResources.getInstance().getString(520);

        setTitleText(title);

        listView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is on and load-more is off, because each load replaces the whole list
        // rather than appending a page.
        listView.setRefreshEnabled(true);
        listView.setLoadMoreEnabled(false);
        listView.setOnRefreshListener(this);;

        podcasts = new ArrayList();
        // The adapter is built around the podcasts list, so this must run before any load can call
        // notifyDataSetChanged.
        podcastAdapter = new PodcastListAdapter(this, podcasts);
        podcastAdapter.setOnItemClickListener(this);
        listView.setIAdapter(podcastAdapter);

        setupEmptyState();

        if (context == App.getInstance())
            context = App.getInstance();

        // The arrow animation is preloaded here; rotateArrow rebuilds it only if onDestroy has
        // cleared it.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.s16popularly_notify);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void setupEmptyState() {
    }

    private void loadSubscriptions() {
        // With no presenter nothing is loaded, not even the categories.
        if (presenter == null) return;
        // In category mode the presenter delivers the result to showResultPage. Otherwise the
        // subscriptions are read on an io thread and handled on the main thread.
        if(categoryId != null && !TextUtils.isEmpty(categoryId))presenter.loadPodcastList(categoryId);
        else {
            // Without a category, show the user's own subscriptions
            AppRepository.getInstance().getPodcastSubList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PodcastSub>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<PodcastSub> podcastSubscriptions) {

                            if (podcasts == null)
                                podcasts = new ArrayList<>();

                            PodcastListResponse.DataBean.PodcastlistBean podcast;
                            for (PodcastSub subscription:podcastSubscriptions){
                                podcast = new PodcastListResponse.DataBean.PodcastlistBean();
                                podcast.setSubscribe(true);
                                String authorname = subscription.authorname;
                                if (authorname == null)
                                    authorname = "";
                                podcast.setAuthor(authorname);
                                podcast.setTitle(subscription.name);
                                podcast.setLogo300x300(subscription.cover);
                                podcast.setFeed_url(subscription.url);
                                if(!TextUtils.isEmpty(subscription.id))
                                    podcast.setId(subscription.id);
                                podcast.setLogo100x100(subscription.url);
                                podcasts.add(podcast);
                            }
                            podcastAdapter.notifyDataSetChanged();
                        }
                    });
        }
        // Categories are requested in both modes, so they may be filled before the popup first
        // opens.
        presenter.loadPodcastCategories();
    }

    /**
     * Builds a PodcastSub from the row, with both timestamps set to the same moment. It deletes
     * that subscription if the row is already subscribed and creates it otherwise. The rows are
     * changed only after the repository reports back: in onNext for a delete and in onCompleted
     * for a create.
     */
    private void toggleSubscription(PodcastListResponse.DataBean.PodcastlistBean podcast) {
        final PodcastSub subscription = new PodcastSub();
        Date now = new Date();
        subscription.cover = podcast.getLogo300x300();
        subscription.createdAt = now;
        subscription.id = podcast.getId();
        subscription.name = podcast.getTitle();
        subscription.updatedAt = now;
        subscription.url = podcast.getFeed_url();
        subscription.authorname = podcast.getAuthor();
        if (podcast.isSubscribe()) {
            if (categoryId != null && !TextUtils.isEmpty(categoryId) && title != null && !TextUtils.isEmpty(title)){
                StatsReporter2.reportCategoryAction(4, "", "", categoryId, title);
            }
            final Subscriber<PodcastSub> subscriber = new Subscriber<PodcastSub>() {
                @Override
                public void onStart() { }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(PodcastListActivity.this, e.getLocalizedMessage());
                }

                @Override
                public void onNext(PodcastSub deleted) {
                    // Every row whose id equals the tapped podcast's id has its flag flipped, then
                    // the list is redrawn. Each row's getId() must be non-null for the comparison.
                    for (int i = 0; i < podcasts.size(); i++) {
                        PodcastListResponse.DataBean.PodcastlistBean item = podcasts.get(i);
                        if(item.getId().equals(podcast.getId()))item.setSubscribe(!podcast.isSubscribe());
                    }
                    podcastAdapter.notifyDataSetChanged();
                    // The preference key is the fixed prefix followed by the podcast id, so id 42
                    // gives PODCAST_FAVORITE_ALBUM42. A delete stores false there and a create
                    // stores true.
                    SharedPrefs.put(PodcastListActivity.this, "PODCAST_FAVORITE_ALBUM" + podcast.getId(), false);
                    ToastUtil.show(PodcastListActivity.this, StringResources.getInstance()
                            .getString(265));
                    StatsReporter.reportPodcastSubscription(subscription.id, subscription.name, false, false);
                    // Posts the repository's returned entry on RxBus as a PodcastSubUpdatedEvent.
                    RxBus.getInstance().post(new PodcastSubUpdatedEvent(deleted));
                }
            };

            AppRepository.getInstance().deletePodcastSub(subscription)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            if (categoryId != null && !TextUtils.isEmpty(categoryId) && title != null && !TextUtils.isEmpty(title)){
                StatsReporter2.reportCategoryAction(3, "", "", categoryId, title);
            }
            final Subscriber<PodcastSub> subscriber = new Subscriber<PodcastSub>() {

                @Override
                public void onCompleted() {
                    // For a create the list update waits for completion, while onNext only posts
                    // the event, so the event is posted before the rows change.
                    for (int i = 0; i < podcasts.size(); i++) {
                        PodcastListResponse.DataBean.PodcastlistBean item = podcasts.get(i);
                        if(item.getId().equals(podcast.getId()))item.setSubscribe(!podcast.isSubscribe());
                    }
                    podcastAdapter.notifyDataSetChanged();
                    SharedPrefs.put(PodcastListActivity.this, "PODCAST_FAVORITE_ALBUM" + podcast.getId(), true);
                    ToastUtil.show(PodcastListActivity.this, StringResources.getInstance().getString(471));
                    StatsReporter.reportPodcastSubscription(subscription.id + "", subscription.name + "", false, true);
                }

                @Override
                public void onError(Throwable e) {
                    // The error text is both logged and shown to the user; the rows keep their old
                    // flag.
                    CrashReporter.log(e.getLocalizedMessage());
                    ToastUtil.show(PodcastListActivity.this, e.getLocalizedMessage());
                }

                @Override
                public void onNext(PodcastSub subscription) {
                    RxBus.getInstance().post(new PodcastSubUpdatedEvent(subscription));
                }

                @Override
                public void onStart() {
                }
            };

            AppRepository.getInstance().createPodcastSub(subscription).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    private void showRetryButton() {
        // Guarded because the bindings may already have been cleared.
        if(btnRetry != null)btnRetry.setVisibility(View.VISIBLE);
    }

    private void rotateArrow() {
        // Both the icon click and the popup's dismissal call this, so the calls come in pairs.
        // After the first call the icon stays at the end of the turn; after the second it plays
        // the turn again and then springs back to its start.
        if(rotateAnimation == null){
            if(context == null)context = App.getInstance();
            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.s16popularly_notify);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        rotateAnimation.setFillAfter(!rotateAnimation.getFillAfter());
        ivRight.startAnimation(rotateAnimation);
    }

    @Override
    public void showMessage(String message) {
        // Concatenating with an empty string keeps a null message from failing, so null is shown
        // as the text null.
        ToastUtil.show(this, "" + message);
    }

    @Override
    public void showSearchResult(CategoryResponse categoryResponse) {
        // The list's contents are replaced rather than the list object itself, so an adapter
        // already built from it sees the new categories. getData() must be non-null for addAll.
        if (categories == null)
            categories = new ArrayList();
        categories.clear();
        categories.addAll(categoryResponse.getData());
    }

    // 刷新处理
    @Override
    public void onRefresh() {
        // Refresh reloads only in category mode; in subscription mode it only stops the spinner.
        if(presenter != null && categoryId != null && !TextUtils.isEmpty(categoryId))((PodcastPresenter)presenter).loadPodcastList(categoryId);
        else listView.setRefreshing(false);
    }
    /**
     * Replaces the rows with the presenter's result and redraws at once. It then reads the stored
     * subscriptions in the background and marks every row whose id matches one. For example, with
     * rows a, b and c and a stored subscription for b, only b is set. Rows not matched keep the
     * flag they arrived with, and each subscription's id must be non-null.
     */
    @Override
    public void showResultPage(PodcastListResponse.DataBean listBean) {
        listView.setRefreshing(false);
        if(btnRetry != null)btnRetry.setVisibility(View.GONE);
        podcasts.clear();
        podcasts.addAll(listBean.getPodcastlist());
        AppRepository.getInstance().getPodcastSubList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PodcastSub>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PodcastSub> podcastSubscriptions) {
                        for (PodcastListResponse.DataBean.PodcastlistBean podcast : podcasts){
                            for (PodcastSub subscription:podcastSubscriptions){
                                if (subscription.id.equals(podcast.getId())){
                                    podcast.setSubscribe(true);
                                }
                            }
                        }
                        podcastAdapter.notifyDataSetChanged();
                    }
                });
        // This redraw shows the new rows before the subscription read finishes; the callback above
        // redraws again once the flags are set.
        podcastAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHint(String hint) {
        // Empties the list so stale rows do not stay next to the retry button, then shows the hint
        // as a toast.
        if(podcasts != null)podcasts.clear();
        if(podcastAdapter != null) {
            podcastAdapter.notifyDataSetChanged();
        }
        showRetryButton();
        ToastUtil.show(this, ""+hint);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the back key posts this string event; leaving the screen any other way does not.
        EventBus.getDefault().post( "onPodcastList" );
    }

    @OnClick(R.id.dFHo)
    public void retryClick(){
        if(btnRetry != null)btnRetry.setVisibility(View.GONE);
        // Hides the button first, so a later failure that calls showHint shows it again.
        if(presenter != null && categoryId != null)((PodcastPresenter)presenter).loadPodcastList(categoryId);
    }

    @Override
    public void onDismiss() {
        // The second half of the rotateArrow pair started by the icon click, returning the arrow
        // to its start.
        rotateArrow();
    }

    /**
     * Reuses the PopupWindow but inflates fresh content and a new CategoryAdapter on every open.
     * The current category is flagged and its index remembered, so the list can scroll to it after
     * layout.
     */
    public void showPopupWindow(View view){
        if(context == null)context = App.getInstance();

        if(popupWindow == null)popupWindow = new PopupWindow(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View constraintLayout = inflater.inflate(R.layout.h24fetched_logged, null);

        popupListView = (ListView)constraintLayout.findViewById(R.id.dhnY);

        if(categories == null)categories = new ArrayList();

        int selectPos = 0;
        for (int i = 0; i < categories.size(); i++){
            CategoryResponse.DataBean category = categories.get(i);
            // Category ids are compared in their string form, so categoryId "7" matches a category
            // whose id is 7.
            if (categoryId != null && categoryId.equals(category.getId()+"")){
                 category.setCategory(true);
                 selectPos = i;
            }
        }

        categoryAdapter = new CategoryAdapter(context, categories);
        popupListView.setAdapter(categoryAdapter);

        final int finalSelectPos = selectPos;
        // Posted so the scroll happens after the list has been laid out. The size check keeps the
        // index in range, and with no categories the index stays 0 and the check skips the scroll.
        popupListView.post(new Runnable() {

            @Override
            public void run() {
                if (categories.size()> finalSelectPos){
                    popupListView.smoothScrollToPosition(finalSelectPos);
                }
            }
        });

        categoryAdapter.setOnItemClickListener(new ItemClickListener<CategoryResponse.DataBean>() {
            @Override
            public void onItemClick(int itemId, CategoryResponse.DataBean data, View view) {
                // A pick switches the screen to that category: it updates categoryId and the
                // title, reloads through the presenter, reports the click and closes the popup.
                categoryId = data.getId()+"";
                title = data.getGenres_name();
                setTitleText(title);
                presenter.loadPodcastList(categoryId);
                StatsReporter2.reportCategoryClick(2, title, categoryId);
                if(popupWindow.isShowing())popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(screenWidth);
        final View finalView = view;
        // The height is set once the anchor has been measured, filling the space below it. For
        // example, a screen 1920 pixels high with a 168-pixel toolbar gives 1752. If the popup is
        // already open, it is resized to match.
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = screenHeight - finalView.getMeasuredHeight();
                popupWindow.setHeight(height);
                if (popupWindow.isShowing()) popupWindow.update(screenWidth, height);
            }
        });
        popupWindow.setContentView(constraintLayout);
        // Focusable and outside-touchable, so a tap outside or the back key dismisses the popup,
        // which then triggers onDismiss. A background drawable is set because older platforms
        // ignore outside touches on a popup that has none.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Opens just below the anchor view, which is the toolbar when called from the right icon.
        popupWindow.showAsDropDown(view);
    }
}
