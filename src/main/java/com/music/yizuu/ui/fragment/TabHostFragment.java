/*
 * Hosts one child screen per main tab. screenClass() names the screen's fragment class as a
 * string, and loadScreen() checks that the class can be loaded, creates it through the child
 * FragmentManager's factory with screenArgs(), and adds it to main_tab_container. When the class
 * cannot be loaded, the tab shows main_tab_empty instead. onScreenCreated lets subclasses hook
 * both new and restored screens, and getScreen() finds the current one by its container id.
 */
package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.music.yizuu.R;

/**
 * A main-screen tab: hosts the screen named by screenClass() in its container (d_main_tab),
 * with the arguments screenArgs() gives. A screen that is not in the build leaves the tab's
 * empty text showing.
 */
public abstract class TabHostFragment extends Fragment {

    /**
     * A fully qualified class name resolved at run time. It must name a Fragment subclass that the
     * fragment factory can create, which for the default factory means a public no-argument
     * constructor.
     */
    protected abstract String screenClass();

    /**
     * With the default null, the screen is created with no arguments.
     */
    protected Bundle screenArgs() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain both main_tab_container and main_tab_empty, because loadScreen()
        // and getScreen() look them up by id.
        return inflater.inflate(R.layout.d_main_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After re-creation the child FragmentManager has already restored the screen. Adding
        // another would put two screens in the container, so the restored one only gets its
        // listeners back through onScreenCreated.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.main_tab_container);
        if (restored == null) {
            loadScreen();
        } else {
            onScreenCreated(restored);
        }
    }

    /**
     * Requires the view to exist, since requireView() throws before onCreateView or after the view
     * is destroyed. SearchGuideFragment.refresh() checks getView() before calling this.
     */
    protected void loadScreen() {
        TextView empty = requireView().findViewById(R.id.main_tab_empty);
        Fragment screen = getScreen();
        if (screen != null) {
            // commitNow removes the old screen at once, so getScreen() no longer finds it and the
            // new screen does not join it. Allowing state loss keeps this from throwing after the
            // activity has saved its state.
            getChildFragmentManager().beginTransaction().remove(screen).commitNowAllowingStateLoss();
        }
        try {
            // Passing false only checks that the class exists and does not run its static
            // initialisers.
            Class.forName(screenClass(), false, requireContext().getClassLoader());
        } catch (ClassNotFoundException e) {
            // Any old screen has already been removed, so a tab that fails to load shows only the
            // empty text.
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        screen = getChildFragmentManager().getFragmentFactory().instantiate(requireContext().getClassLoader(), screenClass());
        // Arguments must be set before the add below, because a fragment's arguments cannot be
        // changed once its state is saved.
        screen.setArguments(screenArgs());
        // Runs before the commit so that listeners are in place before the screen's lifecycle
        // starts. The commit below is asynchronous, so getScreen() may still return null right
        // after loadScreen() returns.
        onScreenCreated(screen);
        getChildFragmentManager().beginTransaction().add(R.id.main_tab_container, screen).commitAllowingStateLoss();
    }

    /** Hands the new or restored screen what its host owes it (listeners). */
    protected void onScreenCreated(Fragment screen) {
    }

    @Nullable
    protected Fragment getScreen() {
        // getChildFragmentManager() throws when the fragment is not attached, so a detached tab
        // reports no screen instead of failing.
        return isAdded() ? getChildFragmentManager().findFragmentById(R.id.main_tab_container) : null;
    }
}
