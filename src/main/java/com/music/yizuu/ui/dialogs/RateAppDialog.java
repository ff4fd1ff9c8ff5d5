/*
 * Asks the user for a star rating and routes them by the result. A full five stars opens the app's
 * store page, a lower non-zero rating opens the in-app feedback page, and zero only shows a toast.
 * Both buttons are observed through RxView with a three-second throttle, and their subscriptions
 * are passed to addDisposable. After a rating is submitted, the optional RatingListener and then
 * ResultListener are told, and the dialog dismisses; the not-now button only tells ResultListener.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.music.yizuu.R;
import com.music.yizuu.ui.activity.PageActivity;
import com.music.yizuu.ui.activity.PageType;
import com.music.yizuu.ui.widget.ratingbar.MaterialRatingBar;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RateAppDialog extends BaseDialog {

	@BindView(R.id.ipuc)
	MaterialRatingBar ratingBar; //评分
	@BindView(R.id.iaxx)
	TextView tvTitle; //标题
	@BindView(R.id.iogo)
	TextView tvMsg;//描述
	@BindView(R.id.ipvj)
	Button btnRate;//评论按钮
	@BindView(R.id.ihgl)
	Button btnNotNow;

	private RatingListener ratingListener;
	private ResultListener resultListener;

	public RateAppDialog(Context context) {
		super(context, R.style.NoBackGroundDialog);
	}

	@Override
	public void updateTexts() {
		btnNotNow.setText(StringResources.getInstance().getString(551));
		btnRate.setText(StringResources.getInstance().getString(495));
		tvMsg.setText(String.format(StringResources.getInstance().getString(427),AppContextHolder.getString(R.string.app_name)));
		tvTitle.setText(StringResources.getInstance().getString(687));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// throttleFirst lets the first tap through and drops any further taps for three seconds,
		// so one rating cannot launch two pages.
		addDisposable(RxView.clicks(btnRate).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // ratingBar is null after the bindings are cleared, so a late tap does nothing.
                if (ratingBar != null) {
                    float rating = ratingBar.getRating();
                    // A rating of zero keeps the dialog open and shows a message.
                    if (rating <= 0) {
                        //empty rating
						ToastUtils.show(context,StringResources.getInstance().getString(575));
                    } else {
                        // The preference is set for every non-zero rating, not only for five
                        // stars.
                        PrefUtil.putBoolean(context,"RATE_5_STAR",true);
                        // For example, 4.5 stars opens the feedback page and 5.0 opens the store.
                        if (rating >= 5.0) {
                            Analytics.logEvent(7, AppContextHolder.getInteger(R.integer.rate_get_coins));
                            ShareUtil.setState(false,0);
                            openPlayStore();

                        }else {
                            openPage(context, PageType.FEEDBACK);
                        }
                        if (ratingListener != null) {
                            ratingListener.onRatingSubmitted();
                        }
                        if (resultListener != null) {
                            resultListener.onRated();
                        }
                        // The check keeps dismiss from running on a dialog that is no longer
                        // showing.
                        if (isShowing())
                            dismiss();
                    }
                }
            }
        }));

		addDisposable(RxView.clicks(btnNotNow).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (resultListener != null) {
                    resultListener.onNotNow();
                }
                if (isShowing())
                    dismiss();
            }
        }));

	}

	//跳转到 play store
	private void openPlayStore() {
		// The store URL is built from this app's own package name and opened with ACTION_VIEW.
		final String appPackageName = getContext().getPackageName();
		final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	//评论监听
	public void setRatingListener(RatingListener ratingListener) {
		this.ratingListener = ratingListener;
	}
	//结果监听
	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	private void openPage(Context context, PageType pageType) {
        // With a null context no page is opened.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getValue());
        context.startActivity(intent);
    }

	@Override
	public int getLayoutId() {
		return R.layout.u13betrayed_more;
	}

	//监听评论后
	public interface RatingListener {
		void onRatingSubmitted();
	}
	//监听结果
	public interface ResultListener {
		void onRated();

		void onNotNow();
	}

}
