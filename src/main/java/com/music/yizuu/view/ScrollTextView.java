/*
 * Cycles a TextSwitcher through a word list. setList() replaces the words and shows the first one
 * at once without a switch. startScroll() schedules the runnable next, which advances the index
 * modulo the list size every three seconds and reposts itself while more than one word is held.
 */
package com.music.yizuu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of words one at a time, moving to the next every few seconds once started.
 * getText() gives the word on show ("" when the list is empty).
 */
public class ScrollTextView extends TextSwitcher {

    private static final long INTERVAL = 3000L;

    private final List<String> list = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one word or none the chain stops and is not reposted, so a later startScroll()
            // is needed to resume.
            if (list.size() > 1) {
                index = (index + 1) % list.size();
                setText(list.get(index));
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            return textView;
        });
    }

    public void setList(ArrayList<String> words) {
        // Cancelling the pending step first keeps index inside the new list; a scroll already
        // running stays stopped until startScroll() is called again.
        removeCallbacks(next);
        list.clear();
        if (words != null) list.addAll(words);
        index = 0;
        setCurrentText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public String getText() {
        return list.isEmpty() ? "" : list.get(index);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the chain from reposting once the view has left the window.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
