package com.music.yizuu.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's dialogs: sets the layout from getLayoutId(), binds its views, lets the
 * subclass fill its texts, and hides its loading indicator and ends its click streams when it
 * stops; the work it added with addSubscription runs on to its end after a dismiss.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected Context mContext;
    private CompositeSubscription subscriptions;
    private CompositeDisposable disposables;
    private ProgressDialog loadingDialog;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.mContext = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.mContext = context;
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The subclasses fill their texts under one of these names.
        updateTexts();
        refreshTexts();
        applyStrings();
        applyText();
        applyTexts();
        bindTexts();
        refreshLabels();
        applyLocalizedText();
        onReady();
    }

    public void updateTexts() {
    }

    public void refreshTexts() {
    }

    public void applyStrings() {
    }

    public void applyText() {
    }

    public void applyTexts() {
    }

    public void bindTexts() {
    }

    public void refreshLabels() {
    }

    public void applyLocalizedText() {
    }

    public void onReady() {
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Runs the request off the main thread and reports to the callback on it.
     */
    protected <T> void request(Flowable<T> flowable, Subscriber<? super T> callback) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    protected <T> void executeRequest(Flowable<T> flowable, Subscriber<? super T> callback) {
        request(flowable, callback);
    }

    /**
     * Shows a loading indicator with the given text; 0 shows it without text.
     */
    protected void showLoading(int messageRes) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage(messageRes == 0 ? null : context.getString(messageRes));
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends what the dialog holds: its loading indicator and click streams (its disposables).
     */
    public void releaseResources() {
        hideLoading();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onStop() {
        releaseResources();
        super.onStop();
    }
}
