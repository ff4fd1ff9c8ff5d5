/*
 * Fetches the podcast page through DataSource and hands the GenreResponse to a UserView.
 * onUserLoaded runs when the body's status is 200; otherwise showError runs. The loading state
 * follows the home-page pattern: hideLoading before the request and showLoading once any response
 * or failure arrives. A network failure, an HTTP failure or a missing body all show an empty error
 * text.
 */
package com.music.yizuu.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.GenreResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.mvp.UserView;
import retrofit2.Call;
import retrofit2.Response;

public class PodcastPagePresenter extends BasePresenter<UserView> {
    private Context context;

    public PodcastPagePresenter(Context context, UserView view) {
        super(view);
        this.context = context;
        // initialize has an empty body, so construction only stores the view and the context.
        initialize();
    }

    public void loadPodcastPage() {
        // Without a context nothing is requested and the view is not touched.
        if (context == null) {
            return;
        }
        if (view != null) {
            view.hideLoading();
        }
        DataSource.getPodcastPage(new ICallback<GenreResponse>() {
            @Override
            public void onFailure(Call<GenreResponse> call, Throwable t) {
                super.onFailure(call, t);
                if (view != null) {
                    view.showLoading();
                    view.showError("");
                }
            }

            @Override
            public void onResponse(Call<GenreResponse> call, Response<GenreResponse> response) {
                super.onResponse(call, response);
                if(view!=null) {
                    view.showLoading();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GenreResponse body = response.body();
                        // Any status other than 200 shows the body's msg only when it is
                        // non-empty; an empty msg leaves the view with no error call.
                        if (body.getStatus() == 200) {
                            if(view != null) {
                                view.onUserLoaded(body);
                            }
                        } else {
                            String data = body.getMsg();
                            if(view != null && !TextUtils.isEmpty(data)) {
                                view.showError("" + data);
                            }
                        }
                    } else {
                        if(view != null) {
                            view.showError("");
                        }
                    }
                } else {
                    if(view != null) {
                        view.showError("");
                    }
                }
            }
        });
    }

    private void initialize() {

    }
}
