/*
 * Shows the user's podcast subscriptions in a ListView. loadPodcastSubs fetches the list from
 * AppRepository on the io scheduler and hands it back on the main thread to showPodcasts, which
 * installs a fresh adapter and click handler. The list loads once when the view is created, and
 * again each time a PodcastSubUpdatedEvent arrives on RxBus. Tapping a row records the podcast,
 * opens it through PlayerLauncher and redraws the rows.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.PodcastInfo;
import com.music.yizuu.data.event.PodcastSubUpdatedEvent;
import com.music.yizuu.ui.adapter.PodcastAdapter2;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PodcastListFragment extends BaseRxFragment {

    @BindView(R.id.inag)
    ListView mListView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load happens here. Later reloads are driven only by the bus subscription.
        loadPodcastSubs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.r15officers_concerted;
    }

    @Override
    protected void initData() {
    }

    // reload the list whenever the podcast subscriptions change
    @Override
    protected Subscription createSubscription() {
        // Events are observed on the main thread, so reloads start from there. Events of any other
        // type are ignored.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof PodcastSubUpdatedEvent) {
                            loadPodcastSubs();
                        }
                    }
                })
                .subscribe(RxBus.emptyAction());
    }

    /**
     * Each call starts a new subscription. Its result replaces the shown list in full.
     */
    public void loadPodcastSubs() {
        AppRepository.getInstance().getPodcastSubList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object data) {
                        // The cast expects the repository to emit a List<PodcastInfo>.
                        showPodcasts((List<PodcastInfo>) data);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the list keeps whatever it showed before.
                        Log.e("PodcastListFragment", "Failed to load podcast subscriptions", e);
                    }

                    public void showPodcasts(final List<PodcastInfo> list) {
                        // A null list returns without touching the ListView.
                        if (list == null || list.size() < 0) return;
                        // The qualified call reaches the fragment's private showPodcasts, not this
                        // same-named method on the subscriber.
                        PodcastListFragment.this.showPodcasts(list);
                    }
                });
    }

    private void showPodcasts(final List<PodcastInfo> list) {

        // Each load builds a new adapter, so the click handler's list and the rows always come
        // from the same result.
        final PodcastAdapter2 adapter = new PodcastAdapter2(getContext(), list);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list captured for this adapter, which is the list the rows
                // were built from.
                final PodcastInfo podcastInfo = list.get(position);
                if (podcastInfo != null) {
                    ShareUtil.recordPodcast(podcastInfo.id + "", podcastInfo.name, true, false);
                    PlayerLauncher.openPodcast(getActivity(), podcastInfo.url, podcastInfo.authorname, podcastInfo.id, podcastInfo.name, "", podcastInfo.cover, true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

}
