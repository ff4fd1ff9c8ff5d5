/*
 * Looks up the tab layout and the pager by id in the source view when constructed, and fails if
 * either is absent or has the wrong type; unbind clears both fields.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;

public class DownloadPagerFragment_ViewBinding implements Unbinder {

	private DownloadPagerFragment target;

	@UiThread
	public DownloadPagerFragment_ViewBinding(DownloadPagerFragment target, View source) {
		this.target = target;

		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.inyr, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.ikyi, "field 'viewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DownloadPagerFragment target = this.target;
		// The target is nulled by the first unbind, so a second call throws instead of silently
		// passing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabLayout = null;
		target.viewPager = null;
	}
}
