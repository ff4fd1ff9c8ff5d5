package com.music.yizuu.ui.fragment;

import android.content.Intent;

/**
 * The radio tab: top stations (ui/fragment/RadioTopFragment); its filter is the country list.
 */
public class RadioFragment extends TabHostFragment {

    @Override
    protected String screenClass() {
        return "com.music.yizuu.ui.fragment.RadioTopFragment";
    }

    public void showFilter() {
        startActivity(new Intent().setClassName(requireContext(), "com.music.yizuu.ui.activity.RadioCountryActivity"));
    }
}
