/*
 * Lists notices from AppRepository in a RecyclerView and offers an edit mode for selecting notices
 * and marking them read or deleting them. Whether edit mode is on is read only from cbEditParent's
 * visibility, which toggleEditMode flips together with llManager and the adapter's selection mode.
 * Every repository call runs on the io scheduler and delivers on the main thread; after a
 * mark-read or delete completes, the list is reloaded and edit mode is left. Outside edit mode,
 * tapping a notice marks it locally and opens it through NoticeReadHelper.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.NoticeList;
import com.music.yizuu.ui.adapter.SelectableMessageAdapter;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.NoticeReadHelper;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeListActivity extends BaseActivity implements SelectableMessageAdapter.OnItemActionListener {

    @BindView(R.id.iiiw)
    RecyclerView rcyView;
    @BindView(R.id.iczn)
    ImageView ivBack;
    @BindView(R.id.ijqr)
    ImageView ivIconPlay;
    @BindView(R.id.ijgp)
    LinearLayout lyHeaderAll;
    @BindView(R.id.ihxu)
    LinearLayout llManager;
    @BindView(R.id.ihpj)
    TextView toolbarTitle;
    @BindView(R.id.ijyk)
    TextView tvReadLl;
    @BindView(R.id.iopp)
    TextView tvDeleteLl;
    @BindView(R.id.ievr)
    CheckBox cbEditParent;
    private SelectableMessageAdapter adapter;
    /**
     * The list the adapter displays; loads change its contents, never the reference.
     */
    private List<NoticeList.DataBean> notices;
    /**
     * Holds the most recent load so onDestroy can unsubscribe it; each loadNotices call replaces
     * it.
     */
    private Subscription noticeSubscription;

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.reportNoticePageShown();
        // setupList must come first, since the load callback writes into notices and notifies the
        // adapter that setupList creates.
        setupList();
        loadNotices();
    }

    @Override
    protected void onDestroy() {
        if (noticeSubscription != null) {
            noticeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void setupList() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        rcyView.setLayoutManager(lm);
        notices = new ArrayList<>();
        adapter = new SelectableMessageAdapter(this, notices);
        adapter.setItemListener(this);
        rcyView.setAdapter(adapter);
        // Checking the header box selects all, unchecking clears all. toggleEditMode's setChecked
        // also fires this when the state changes, so selectAll then runs a second time with the
        // same value.
        cbEditParent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    adapter.selectAll(isChecked);
                }
            }
        });
    }

    @Override
    protected void setViewText() {
        // Labels are read from StringResources by numeric key.
        toolbarTitle.setText(StringResources.getInstance().getString(582));
        tvReadLl.setText(StringResources.getInstance().getString(369));
        tvDeleteLl.setText(StringResources.getInstance().getString(661));
        cbEditParent.setText(StringResources.getInstance().getString(540));
        ivIconPlay.setImageResource(R.drawable.r12titles_concerted);
        tvDeleteLl.setText(StringResources.getInstance().getString(661));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c0mediation_oakland;
    }

    @OnClick({R.id.iczn, R.id.ijqr, R.id.iopp, R.id.ijyk})
    public void onViewClicked(View view) {
        // ijqr toggles edit mode, ijyk marks the selection read, iopp deletes it and iczn closes
        // the screen.
        switch (view.getId()) {
            case R.id.iopp:
                deleteSelected();
                break;
            case R.id.iczn:
                finish();
                break;
            case R.id.ijyk:
                markAllRead();
                break;
            case R.id.ijqr:
                toggleEditMode();
                break;
        }
    }

    private void loadNotices() {
        // The repository call runs on the io scheduler and its result arrives on the main thread,
        // where onNext casts it to a notice list. A failed load does nothing, leaving the list as
        // it was.
        noticeSubscription = AppRepository.getInstance().noticeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object list) {
                handleResult((List<NoticeList.DataBean>) list);
            }

            public void handleResult(List<NoticeList.DataBean> list) {
                // Only a non-empty result replaces the contents; a null or empty one leaves
                // notices untouched and just calls adapter.showEmpty.
                if (list != null && list.size() > 0) {
                    notices.clear();
                    notices.addAll(list);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    if (adapter != null) {
                        adapter.showEmpty();
                    }

                }
            }
        });
    }

    /**
     * Sends the selected notices to updateNotices; with none selected no request is made.
     */
    private void markAllRead() {
        if (adapter != null) {
            // The event is reported before the selection is checked, so it counts even when
            // nothing is selected.
            Analytics.reportNoticeEvent("", 6);
            List<NoticeList.DataBean> selectedItems = adapter.getSelectedItems();
            if (selectedItems.size() > 0) {
                AppRepository.getInstance().updateNotices(selectedItems)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    // Reload, then leave edit mode. toggleEditMode flips state, so it is only
                    // called if edit mode is still on when the update completes.
                    @Override
                    public void onCompleted() {
                        // reload
                        loadNotices();

                        // exit edit mode & reset selected state
                        if (cbEditParent.getVisibility() == View.VISIBLE) {
                            toggleEditMode();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object list) {
                        handleResult((List<NoticeList.DataBean>) list);
                    }

                    public void handleResult(List<NoticeList.DataBean> list) {
                    }
                });


            }
        }
    }

    /**
     * Same flow as markAllRead but with deleteNotice and event 5: reload on completion, then leave
     * edit mode if it is still on.
     */
    private void deleteSelected() {
        if (adapter != null) {
            Analytics.reportNoticeEvent("", 5);
            List<NoticeList.DataBean> selectedItems = adapter.getSelectedItems();
            if (selectedItems.size() > 0) {
                AppRepository.getInstance().deleteNotice(selectedItems)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // reload
                        loadNotices();

                        // exit edit mode & reset selected state
                        if (cbEditParent.getVisibility() == View.VISIBLE) {
                            toggleEditMode();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object list) {
                        handleResult((List<NoticeList.DataBean>) list);

                    }

                    public void handleResult(List<NoticeList.DataBean> list) {
                    }
                });
            }
        }
    }

    /**
     * Edit mode lives only in cbEditParent's visibility. Entering shows the header box and
     * llManager, turns on adapter selection and selects every notice, so a read or delete right
     * away acts on the whole list; leaving hides both and clears the selection.
     */
    private void toggleEditMode() {
        if (cbEditParent.getVisibility() == View.VISIBLE) {
            // hide
            cbEditParent.setVisibility(View.GONE);
            llManager.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.selectAll(false);
            cbEditParent.setChecked(false);
        } else {
            // show
            cbEditParent.setVisibility(View.VISIBLE);
            llManager.setVisibility(View.VISIBLE);
            adapter.setSelectionMode(true);
            adapter.selectAll(true);
            cbEditParent.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is taken by edit mode first; a second press then reaches super and closes the
        // screen.
        if (cbEditParent.getVisibility() == View.VISIBLE) {
            // exit edit mode
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(NoticeList.DataBean notice, int position) {
        // Taps are ignored while edit mode is on.
        if (cbEditParent.getVisibility() == View.VISIBLE) {
            return;
        }

        // mark this message as read
        AppRepository.getInstance().updateNotice(notice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleUpdated((NoticeList.DataBean) o);
            }

            public void handleUpdated(NoticeList.DataBean notice) {
            }
        });
        // The local copy is changed at once, without waiting for updateNotice, so the row redraws
        // and the notice opens immediately; the request's result is not applied to the list.
        notice.setUnread(1);
        if (adapter != null) {
            adapter.notifyItemChanged(position);

        }

        NoticeReadHelper.open(this, notice);
    }

    @Override
    public void onSelectionChanged() {
        if (adapter != null) {
            // With zero selected items both action labels take color cos, otherwise cgx; the check
            // runs on every selection change the adapter reports.
            if (adapter.getSelectedItems().size() <= 0) {
                tvDeleteLl.setTextColor(getResources().getColor(R.color.cos));
                tvReadLl.setTextColor(getResources().getColor(R.color.cos));
            } else {
                tvDeleteLl.setTextColor(getResources().getColor(R.color.cgx));
                tvReadLl.setTextColor(getResources().getColor(R.color.cgx));
            }
        }
    }
}
