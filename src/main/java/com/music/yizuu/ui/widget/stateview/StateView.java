package com.music.yizuu.ui.widget.stateview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * An overlay over a screen's content that shows one of three states (empty, retry, loading)
 * from the layouts set for them, or nothing (showContent).
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /** Adds a state view over the activity's content; a disabled one is created but not added. */
    public static StateView attach(Activity activity, boolean enabled) {
        StateView stateView = new StateView(activity);
        if (enabled) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    /** Adds a state view over the given view's content, when it is a ViewGroup. */
    public static StateView attach(View root) {
        StateView stateView = new StateView(root.getContext());
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(stateView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return stateView;
    }

    public void setEmptyResource(@LayoutRes int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(@LayoutRes int retryResource) {
        this.retryResource = retryResource;
    }

    public void setLoadingResource(@LayoutRes int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
    }

    public View showEmpty() {
        return show(emptyResource);
    }

    public View showLoading() {
        return show(loadingResource);
    }

    /** Shows the retry layout; a tap on it goes to the OnRetryClickListener. */
    public View showLoadError() {
        View view = show(retryResource);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryClickListener != null) {
                        retryClickListener.onRetryClick();
                    }
                }
            });
        }
        return view;
    }

    private View show(int layout) {
        removeAllViews();
        // No layout set for this state: the layer is shown empty.
        if (layout == 0) {
            setVisibility(VISIBLE);
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view);
        setVisibility(VISIBLE);
        return view;
    }
}
