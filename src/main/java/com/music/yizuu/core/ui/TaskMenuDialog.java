/*
 * Bottom-sheet menu for a download task list, with sort, filter, batch operation, show-all toggle,
 * start all, pause all and refresh. setData copies source, type and the show-all flag from a
 * ShareParams and updates the toggle row. show then hides rows based on that item, so setData must
 * come before show. Most taps send a stats report chosen by source and type, dismiss, and send a
 * local broadcast. Sort opens a reused SortDialog instead, and filter starts an activity for a
 * result.
 */
package com.music.yizuu.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

public class TaskMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the Activity constructor. With the Context constructor it stays null, and the
     * filter row then only reports and dismisses.
     */
    private Activity activity;
    private Context context;
    private LinearLayout sortView;
    private LinearLayout batchOperationView;
    private LinearLayout toggleTaskView;
    private ImageView statusIcon;
    private TextView statusText;
    private LinearLayout pauseAllView;
    private LinearLayout startAllView;
    private LinearLayout refreshView;
    private LinearLayout filterView;
    private View divider1;
    private View divider2;
    private View divider3;
    private SortDialog sortDialog;
    private ShareParams item;
    private int source;
    private int type;
    /**
     * Sets the toggle row's icon and label through updateStatus. onClick flips it for the stats
     * report without redrawing the row, because the dialog is dismissed right after.
     */
    private boolean showAllTasks;

    public TaskMenuDialog(Activity activity) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.context = activity;
        initView();
    }

    public TaskMenuDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initView();
    }

    /**
     * The two label TextViews are looked up on the dialog itself, which works only because
     * initView has already called setContentView.
     */
    private void bindViews(View view) {
        sortView = view.findViewById(R.id.dDoh);
        filterView = view.findViewById(R.id.dnPq);
        batchOperationView = view.findViewById(R.id.dgDV);
        toggleTaskView = view.findViewById(R.id.dKBp);
        statusIcon = view.findViewById(R.id.dkTN);
        statusText = view.findViewById(R.id.dbdi);
        pauseAllView = view.findViewById(R.id.dale);
        startAllView = view.findViewById(R.id.dNBr);
        refreshView = view.findViewById(R.id.dmNX);
        divider1 = view.findViewById(R.id.dBBS);
        divider2 = view.findViewById(R.id.dBCw);
        divider3 = view.findViewById(R.id.dBcX);
        ((TextView) findViewById(R.id.dEzV)).setText(StringResources.getInstance().getString(423));
        ((TextView) findViewById(R.id.dPwx)).setText(StringResources.getInstance().getString(264));
        sortView.setOnClickListener(this);
        batchOperationView.setOnClickListener(this);
        toggleTaskView.setOnClickListener(this);
        pauseAllView.setOnClickListener(this);
        startAllView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        filterView.setOnClickListener(this);
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.g19gradient_action, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }

    /**
     * true picks the first icon and string 268; false picks the other icon and string 452.
     */
    private void updateStatus() {
        if (showAllTasks) {
            statusIcon.setImageResource(R.mipmap.s23share_body);
            statusText.setText(StringResources.getInstance().getString(268));
        } else {
            statusIcon.setImageResource(R.mipmap.y11morsels_period);
            statusText.setText(StringResources.getInstance().getString(452));
        }
    }

    public void setData(ShareParams item) {
        this.item = item;
        this.showAllTasks = item.isShowAllTask;
        this.source = item.source;
        this.type = item.type;
        updateStatus();
    }

    /**
     * Hides start all, pause all, the toggle and all three dividers. The dividers are hidden only
     * when the pause-all row was found, and show does not bring any of these back.
     */
    public void hideViews() {
        if (pauseAllView != null) {
            pauseAllView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }
        if (startAllView != null) {
            startAllView.setVisibility(View.GONE);
        }
        if (toggleTaskView != null) {
            toggleTaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sort
            case R.id.dDoh: {
                // Sort reports for source 2 with any type and for source 107; other sources send
                // no report.
                int src = source;
                if (src == 2) {
                    StatsReporter2.reportDownloadPage(src, 4, 14, 2, "");
                } else if (src == 107) {
                    StatsReporter2.reportEvent(55, "", "", false, "");
                }
                dismiss();
                // The sort sheet is built on first use and then reused, and setData refreshes its
                // check marks from item each time.
                if (sortDialog == null) {
                    sortDialog = new SortDialog(context);
                }
                sortDialog.setData(item);
                sortDialog.show();
                break;
            }
            // Filter
            case R.id.dnPq: {
                // Reported on every filter tap, whatever the source.
                StatsReporter2.reportEvent(61, "", "", false, "");
                dismiss();
                if (activity != null) {
                    // The result comes back to activity under request code 101, and the target
                    // class is named by a string.
                    activity.startActivityForResult(new Intent().setClassName(context, "com.music.yizuu.ui.activity.DownloadFilterActivity"), 101);
                }
                break;
            }
            // Batch Operation
            case R.id.dgDV: {
                int src = source;
                if (src == 2) {
                    StatsReporter2.reportDownloadPage(src, 4, 17, 2, "");
                } else if (src == 107) {
                    StatsReporter2.reportEvent(56, "", "", false, "");
                }
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_BatchOperation");
                break;
            }
            // Toggle
            case R.id.dKBp: {
                // Worked case: with showAllTasks false, a tap makes it true. For source 2 with
                // type 0 this reports (2, 4, 19, 2), and with type 1 (2, 5, 19, 1); flipping back
                // reports 18 instead of 19.
                showAllTasks = !showAllTasks;
                int src = source;
                if (src == 2 && type == 0) {
                    if (showAllTasks) {
                        StatsReporter2.reportDownloadPage(src, 4, 19, 2, "");
                    } else {
                        StatsReporter2.reportDownloadPage(src, 4, 18, 2, "");
                    }
                } else if (src == 2 && type == 1) {
                    if (showAllTasks) {
                        StatsReporter2.reportDownloadPage(src, 5, 19, 1, "");
                    } else {
                        StatsReporter2.reportDownloadPage(src, 5, 18, 1, "");
                    }
                }
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_ChangeTaskUI");
                break;
            }
            // Start All
            case R.id.dNBr: {
                // For source 2, type 0 reports with 4 and 2 and type 1 with 5 and 1, the same as
                // pause all and refresh; other sources and types only dismiss and broadcast.
                int src = source;
                if (src == 2 && type == 0) {
                    StatsReporter2.reportDownloadPage(src, 4, 21, 2, "");
                } else if (src == 2 && type == 1) {
                    StatsReporter2.reportDownloadPage(src, 5, 21, 1, "");
                }
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_StartAllTask");
                break;
            }
            // Pause All
            case R.id.dale: {
                int src = source;
                if (src == 2 && type == 0) {
                    StatsReporter2.reportDownloadPage(src, 4, 20, 2, "");
                } else if (src == 2 && type == 1) {
                    StatsReporter2.reportDownloadPage(src, 5, 20, 1, "");
                }
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_PauseAllTask");
                break;
            }
            // Refresh
            case R.id.dmNX: {
                // Refresh is the only one of the start, pause and refresh actions that also
                // reports for source 107.
                int src = source;
                if (src == 2 && type == 0) {
                    StatsReporter2.reportDownloadPage(src, 4, 22, 2, "");
                } else if (src == 2 && type == 1) {
                    StatsReporter2.reportDownloadPage(src, 5, 22, 1, "");
                } else if (src == 107) {
                    StatsReporter2.reportEvent(57, "", "", false, "");
                }
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_Refresh");
                break;
            }
        }
    }

    /**
     * Besides sizing the window like the other bottom sheets, show reads item, so it throws unless
     * setData has already run.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Filter is visible only when youtubeId is exactly "flag_filter"; TextUtils.equals also
        // accepts a null id without throwing.
        if (TextUtils.equals(item.youtubeId, "flag_filter")) {
            filterView.setVisibility(View.VISIBLE);
        } else {
            filterView.setVisibility(View.GONE);
        }

        // showType 1 hides batch and sort. Other values leave both rows as they were, so once
        // hidden they stay hidden for this dialog instance.
        if (item.showType == 1) {
            batchOperationView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
        }
    }
}
