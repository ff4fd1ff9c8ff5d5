/*
 * Shows a page in a WebView under a title, both read from the TITLE and BUNDLE_URL extras that the
 * policy links send.
 */
package com.music.player.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.music.yizuu.R;
import com.music.yizuu.data.newnet.BaseUrl;
import com.music.yizuu.util.AppContextHolder;

public class WebPageActivity extends BaseInitialActivity implements View.OnClickListener {

	/**
	 * Public keys that callers can use instead of repeating the literal extra names.
	 */
	public static final String EXTRA_TITLE = "TITLE";
	public static final String EXTRA_URL = "BUNDLE_URL";
	WebView webview;
	private ImageView closeButton;
	private TextView titleView;
	private String title;
	private String url;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m18glared_count);
		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		title = intent.getStringExtra(EXTRA_TITLE);
		bindViews();
		// Runs after bindViews, because loading needs the bound views.
		loadUrl();
	}

	@Override
	protected void updateTexts() {
		// A missing or empty title falls back to the app name.
		if (TextUtils.isEmpty(title)) {
			titleView.setText(AppContextHolder.getString(R.string.app_name));
		} else {
			titleView.setText(title);
		}
	}

	private void bindViews() {
		closeButton = findViewById(R.id.iczn);
		ButterKnife.bind(this);
		titleView = findViewById(R.id.iogq);
		closeButton.setOnClickListener(this);
	}

	private void loadUrl() {
		// A missing or empty URL leaves the WebView blank.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Page hosts are reached through the base URL setting.
		webview.loadUrl(BaseUrl.page(url));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iczn) {
			finish();
		}
	}
}
