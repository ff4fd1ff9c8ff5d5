/*
 * Gives its layout through getLayoutId and, once super.onCreate has returned, finds the title view
 * and adds CountryRadioFragment, only on a fresh start.
 */
package com.music.yizuu.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.ui.fragment.CountryRadioFragment;

/**
 * Hosts the radio home of a country (CountryRadioFragment); its title shows the country's name.
 */
public class CountryRadioActivity extends BaseActivity {

    /**
     * Public title view, assigned in onCreate; null before it.
     */
    public TextView toolbar_title2;

    @Override
    protected int getLayoutId() {
        return R.layout.radio_country_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never calls setContentView, so this lookup relies on the content being set by
        // the time super.onCreate returns.
        toolbar_title2 = findViewById(R.id.dbwC);
        // On recreation the fragment manager restores the fragment, so it is added only when there
        // is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.radio_country_container, CountryRadioFragment.newInstance(""))
                    .commit();
        }
    }
}
