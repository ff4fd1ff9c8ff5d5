/*
 * Sets up a two-page pager with tabs for the ad-free and invite fragments, lets a fragment switch
 * pages through selectTab, and fetches invite data on demand to copy a link and open the share
 * dialog.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.data.bean.InviteInfo;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.ui.adapter.MainPagerAdapter;
import com.music.yizuu.ui.dialogs.InviteShareDialog;
import com.music.yizuu.ui.fragment.AdFreeFragment;
import com.music.yizuu.ui.fragment.InviteRewardFragment;
import com.music.yizuu.util.ClipboardHelper;
import com.music.yizuu.util.PathUtil;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

import java.util.Arrays;

/**
 * The remove-ads screen: the ad-free page (subscriptions, the rewarded ad-free time) and the
 * invite page. AdFreeFragment's invite row selects the invite page (selectTab(1)); the invite page
 * shares the invite (showInviteShare) as the main screen's invite dialog does.
 */
public class InviteActivity extends AppCompatActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        findViewById(R.id.invite_back).setOnClickListener(v -> finish());
        pager = findViewById(R.id.invite_pager);
        // Fragments and tab titles are matched by position, so index 0 is the ad-free page and 1
        // the invite page; callers of selectTab depend on that order.
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(new AdFreeFragment(), new InviteRewardFragment()),
                new String[]{getString(R.string.invite_tab_ad_free), getString(R.string.invite_tab_invite)}));
        ((TabLayout) findViewById(R.id.invite_tabs)).setupWithViewPager(pager);
    }

    public void selectTab(int index) {
        pager.setCurrentItem(index);
    }

    /** Copies the invite link and offers the invite text to share; type tells where it was asked. */
    public void showInviteShare(final int type) {
        ApiClient.fetchInviteInfo(new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                // A failed fetch only shows a toast; nothing is copied and no dialog opens.
                ToastUtil.show(InviteActivity.this, StringResources.getInstance().getString(275));
            }

            @Override
            public void onSuccess(int code, String body) {
                InviteInfo info = JsonUtils.fromJson(body, InviteInfo.class);
                InviteInfo.DataBean data = info != null ? info.getData() : null;
                // Stops when the body did not parse, has no data, or the activity is closing, so
                // no dialog is opened on a finishing window.
                if (data == null || isFinishing()) return;
                // Built by plain concatenation with no separator added: an invite_link of L, a
                // stored IDFA of abc and a channel of 7 give Labc&para2=7; with no stored IDFA the
                // empty default is used.
                String link = data.getInvite_link() + PrefsUtil.getString(App.getAppContext(), "IDFA", "") + "&para2=" + PathUtil.channelParam;
                // The clipboard copy also carries &para3= with the client IP, while the shared
                // text below uses the link without it.
                ClipboardHelper.copy(link + "&para3=" + data.getClient_ip());
                new InviteShareDialog(InviteActivity.this, data.getInvite_text() + "\n" + link, type).show();
            }
        });
    }
}
