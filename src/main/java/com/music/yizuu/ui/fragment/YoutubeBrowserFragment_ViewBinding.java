/*
 * Binds a browser fragment's web view, download button, progress views, retry button and five
 * toolbar images from its layout, and sends clicks on those five images to the fragment's matching
 * handler methods. Each clickable view is also kept in a field of this binding so that unbind can
 * detach its listener. Unbind clears the fragment's fields, removes the five click listeners and
 * throws if it is called a second time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.MyRemoveButton;

public class YoutubeBrowserFragment_ViewBinding implements Unbinder {
    private YoutubeBrowserFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can still reach the views to remove their
     * listeners after those fields are nulled.
     */
    private View browserBackView;
    private View browserForwardView;
    private View browserHomeView;
    private View browserHelpView;
    private View browserRefreshView;

    @UiThread
    public YoutubeBrowserFragment_ViewBinding(final YoutubeBrowserFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view has another type.
        target.webview = Utils.findRequiredViewAsType(source, R.id.iefv, "field 'webview'", WebView.class);
        target.iv_download = Utils.findRequiredViewAsType(source, R.id.ipia, "field 'iv_download'", MyRemoveButton.class);
        target.seek_bar = Utils.findRequiredViewAsType(source, R.id.iaoc, "field 'seek_bar'", ProgressBar.class);
        // findRequiredView throws if the id is missing, with a message naming both the field and
        // the handler. castView then throws if the view is not an ImageView.
        View browserBackView = Utils.findRequiredView(source, R.id.iozk, "field 'browserBack' and method 'onBrowserBackClick'");
        target.browserBack = Utils.castView(browserBackView, R.id.iozk, "field 'browserBack'", ImageView.class);
        this.browserBackView = browserBackView;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // fast double tap calls the handler once.
        browserBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowserBackClick();
            }
        });
        // Forward, home, help and refresh below follow the same find, cast, store and listen steps
        // as back.
        View browserForwardView = Utils.findRequiredView(source, R.id.ibqa, "field 'browserForward' and method 'onBrowserForwardClick'");
        target.browserForward = Utils.castView(browserForwardView, R.id.ibqa, "field 'browserForward'", ImageView.class);
        this.browserForwardView = browserForwardView;
        browserForwardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowserForwardClick();
            }
        });
        View browserHomeView = Utils.findRequiredView(source, R.id.iqei, "field 'browserHome' and method 'onBrowserHomeClick'");
        target.browserHome = Utils.castView(browserHomeView, R.id.iqei, "field 'browserHome'", ImageView.class);
        this.browserHomeView = browserHomeView;
        browserHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowserHomeClick();
            }
        });
        View browserHelpView = Utils.findRequiredView(source, R.id.incr, "field 'browserHelp' and method 'onBrowserHelpClick'");
        target.browserHelp = Utils.castView(browserHelpView, R.id.incr, "field 'browserHelp'", ImageView.class);
        this.browserHelpView = browserHelpView;
        browserHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowserHelpClick();
            }
        });
        View browserRefreshView = Utils.findRequiredView(source, R.id.ihzg, "field 'browserRefresh' and method 'onBrowserRefreshClick'");
        target.browserRefresh = Utils.castView(browserRefreshView, R.id.ihzg, "field 'browserRefresh'", ImageView.class);
        this.browserRefreshView = browserRefreshView;
        browserRefreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowserRefreshClick();
            }
        });
        // The retry button and progress layout are fields only; any click handling for them is
        // left to the fragment.
        target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
        target.ly_progress = Utils.findRequiredViewAsType(source, R.id.iapr, "field 'ly_progress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YoutubeBrowserFragment target = this.target;
        // A second unbind throws here before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.iv_download = null;
        target.seek_bar = null;
        target.browserBack = null;
        target.browserForward = null;
        target.browserHome = null;
        target.browserHelp = null;
        target.browserRefresh = null;
        target.btn_retry = null;
        target.ly_progress = null;

        // Listeners are removed after the fragment's fields are cleared. Otherwise the views would
        // keep listeners that reference the fragment.
        this.browserBackView.setOnClickListener(null);
        this.browserBackView = null;
        this.browserForwardView.setOnClickListener(null);
        this.browserForwardView = null;
        this.browserHomeView.setOnClickListener(null);
        this.browserHomeView = null;
        this.browserHelpView.setOnClickListener(null);
        this.browserHelpView = null;
        this.browserRefreshView.setOnClickListener(null);
        this.browserRefreshView = null;
    }
}
