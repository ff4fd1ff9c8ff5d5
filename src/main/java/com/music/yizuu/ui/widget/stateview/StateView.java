package com.music.yizuu.ui.widget.stateview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer over a screen's content that shows its empty, retry or loading layout, or nothing
 * (showContent). A tap on the retry layout goes to the OnRetryClickListener.
 */
public class StateView extends FrameLayout {

    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * A StateView over the activity's content; when not enabled it is made but not shown on it.
     */
    public static StateView attach(Activity activity, boolean enabled) {
        StateView stateView = new StateView(activity);
        if (enabled) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    /**
     * A StateView over the given view's content, when it is a ViewGroup.
     */
    public static StateView attach(View root) {
        StateView stateView = new StateView(root.getContext());
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(stateView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(emptyResource);
    }

    public void showLoading() {
        show(loadingResource);
    }

    public void showLoadError() {
        View view = show(retryResource);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                }
            });
        }
    }

    private View show(int layout) {
        removeAllViews();
        setVisibility(VISIBLE);
        if (layout == 0) return null;
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view);
        return view;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
