/*
 * A footer row driven by status: setStatus sets visibility and text together, and a tap retries
 * only in the error state. The end text can be set at any time and shows whenever the status
 * becomes THE_END.
 */
package com.music.yizuu.ui.irecyclerview.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The last row of an IRecyclerView: hidden, loading, a failed load (tapped to retry) or the end
 * of the list. More can be loaded while it is hidden or shows a failure.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private final TextView text;
    private Status status = Status.GONE;
    private String theEndText = "";
    private OnRetryListener retryListener;

    public LoadMoreFooterView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text = new TextView(context);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other status do nothing, so a loading or finished footer cannot
                // restart a load.
                if (status == Status.ERROR && retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        // Starts hidden with empty text.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setTheEndText(String theEndText) {
        this.theEndText = theEndText;
        // Only refreshes the visible text when already at the end; otherwise the next
        // setStatus(THE_END) picks it up.
        if (status == Status.THE_END) {
            text.setText(theEndText);
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        // GONE leaves the text empty; loading shows an ellipsis and error a retry arrow.
        text.setText(status == Status.THE_END ? theEndText : status == Status.LOADING ? "…" : status == Status.ERROR ? "↻" : "");
    }

    public boolean canLoadMore() {
        // LOADING and THE_END both block another load.
        return status == Status.GONE || status == Status.ERROR;
    }
}
