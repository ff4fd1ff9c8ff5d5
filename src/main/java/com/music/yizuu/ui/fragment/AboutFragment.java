/*
 * Shows an about screen with the app version, a service page link and a policy link, and logs
 * analytics for the page and its clicks. View fields and click handlers are attached through
 * BindView and OnClick annotations, so the views exist only between binding and unbind.
 * onActivityCreated fills the version label once the view is bound, and onClickAction picks the
 * action by the clicked view's id. createBackPlayDialog builds a single-choice dialog that keeps
 * its pending pick in the selectedBackPlay field and writes it to shared preferences on confirm.
 */
package com.music.yizuu.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.player.mvc.activity.WebPageActivity;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.mvc.utils.ToastHelper;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.AppInfoUtils;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.iccj)
    TextView tv_version;
    private int playMode = 0;
    private int quality = 0;
    @BindView(R.id.ioas)
    ImageView imgLogo;

    @OnClick({R.id.ioas, R.id.iahw})
    public void onOpenBackGroundPlay(View v) {
        v.getId();
    }

    /**
     * The preselected row is the int stored under SUPER_VIP_TEST, defaulting to 1. The stored
     * value must be an Integer for the cast to hold. Both it and any saved pick must be valid
     * indexes into back_choices, because the confirm toast reads backPlayArr at that index.
     */
    private AlertDialog createBackPlayDialog() {
        final int currentChoice = (Integer) SharedPrefs.get(
                AppContextHolder.get(),
                "SUPER_VIP_TEST", 1
        );
        String[] backPlayArr = getResources().getStringArray(R.array.back_choices);
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringResources.getInstance().getString(668))
                .setCancelable(false)
                .setSingleChoiceItems(backPlayArr, currentChoice,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Only records the tapped row. Nothing is saved until the positive
                                // button is pressed, and the negative button closes the dialog
                                // without saving.
                                selectedBackPlay = whichButton;
                            }
                        })
                .setPositiveButton(StringResources.getInstance().getString(598), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (selectedBackPlay == -1) {
                            selectedBackPlay = currentChoice;
                        }
                        SharedPrefs.put(
                                getContext(),
                                "SUPER_VIP_TEST",
                                Integer.valueOf(selectedBackPlay)
                        );
                        ToastHelper.show(getContext(), StringResources.getInstance().getString(207) + backPlayArr[selectedBackPlay]);
                    }
                })
                .setNegativeButton(StringResources.getInstance().getString(589), null)
                .create();
    }

    long lastClickTime = 0;
    /**
     * Holds the row picked in the back-play dialog between the item tap and the confirm. As a
     * field, it starts at 1 and keeps its last value across dialogs.
     */
    int selectedBackPlay = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.n13policy_bounces;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefixes the version name with V, so a version name of 2.3 shows as V2.3.
        tv_version.setText("V" + AppInfoUtils.getVersionName(getContext()));
        Analytics.logAboutPage();
    }


    @Override
    protected void initData() {
    }

    @BindView(R.id.igpx)
    View policy;

    @BindView(R.id.ijof)
    View mUpdate;

    @OnClick({R.id.igpx, R.id.ijof, R.id.iciz})
    public void onClickAction(View v) {
        switch (v.getId()) {
            case R.id.iciz://service
                // Opens the web page activity with the Service string as the URL extra and a
                // policy string as the title.
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Service));
                intent.putExtra("TITLE", AppContextHolder.getString(R.string.Introduce_policy_6));
                getActivity().startActivity(intent);
                break;
            case R.id.igpx:
                Analytics.logAboutClick("1");
                PlayerLauncher.openPolicy(getActivity());
                break;
            // Only logs the click; no screen is opened for this view.
            case R.id.ijof:
                Analytics.logAboutClick("2");
                break;
        }
    }

    /**
     * Packs the app name as the page title in a nested bundle under BUNDLE_KEY_ARGS and asks
     * PageActivity for the POLICY page type.
     */
    private void openPolicyPage(Context mContext) {
        Bundle bundle = new Bundle();
        bundle.putString(
                "BUNDLE_KEY_TITLE",
                (AppContextHolder.getString(R.string.app_name_bold))
        );
        Intent intent = new Intent(mContext, PageActivity.class);
        intent.putExtra(
                "BUNDLE_KEY_PAGE",
                PageType.POLICY.getValue()
        );
        intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        mContext.startActivity(intent);
    }
}
