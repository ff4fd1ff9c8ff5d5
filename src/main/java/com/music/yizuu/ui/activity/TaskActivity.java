/*
 * Hosting screen for the download-management list. After the base class is set up, onCreate clears
 * the task marker, titles the toolbar from a string resource and replaces the holder container's
 * content with a new DownloadManageFragment. The activity keeps no state of its own.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.ui.fragment.DownloadManageFragment;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StringResources;

import java.util.List;

/**
 * Hosts the download tasks (DownloadManageFragment) and resets the TASK_POINT preference each time it is created.
 */
public class TaskActivity extends BaseActivity {

    @BindView(R.id.dktt)
    FrameLayout holder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written with the application context from ResourceUtil rather than the activity.
        PrefsUtil.put(ResourceUtil.getContext(), "TASK_POINT", 0);
        // Concatenating with "" turns a null lookup into the text "null" instead of passing null
        // to setToolbarTitle.
        setToolbarTitle( "" +  StringResources.getInstance().getString(556));

        DownloadManageFragment taskFragment = DownloadManageFragment.newInstance();
        // Runs on each onCreate, so a recreated activity gets a new fragment in place of any
        // restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.dktt, taskFragment).commitAllowingStateLoss();

    }

    private void checkDownloadItems(List<DownloadItem> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    if (items.get(i).getDownStatus() == 8){
                        continue;
                    }
                    items.get(i).isAudio();
                }
            }
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.j8officers_quaver;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

}
