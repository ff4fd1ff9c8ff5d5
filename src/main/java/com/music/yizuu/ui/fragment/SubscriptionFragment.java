/*
 * Abstract base fragment that keeps the RxJava subscriptions tied to its view in one
 * CompositeSubscription, created on demand. onViewCreated adds whatever createSubscription
 * returns, and subclasses may add more through addSubscription. onDestroyView clears them all.
 */
package com.music.yizuu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.music.yizuu.base.BaseFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscriptionFragment extends BaseFragment {

    /**
     * Stays null until the first non-null subscription is added.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSubscription(createSubscription());
    }

    /**
     * Called from onViewCreated(View, Bundle).
     * @return The subscription to add, or null if there is none
     */
    protected Subscription createSubscription() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(subscriptions != null){
            // clear() unsubscribes everything but leaves the composite usable, so subscriptions
            // added for a later view are kept rather than cancelled at once.
            subscriptions.clear();
        }
    }

    /** Hides the screen's content; the charts screen keeps its list. */
    protected void hideContent() {
    }

    protected void addSubscription(Subscription subscription){
        // Ignoring null lets the default createSubscription add nothing, without ever creating the
        // composite.
        if(subscription == null){
            return;
        }
        if(subscriptions == null){
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }
}
