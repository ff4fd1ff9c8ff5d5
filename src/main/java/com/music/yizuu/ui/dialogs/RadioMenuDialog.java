/*
 * Shows a full-width bottom menu for one favorite radio station, offering play and delete actions.
 * The constructor stores the radio, its list position and a source code; onCreate writes the title
 * and onReady writes the action labels. Clicks on the four action views all arrive in
 * onActionClick. Play starts the player and reports the radio. Delete goes to the server for a
 * logged-in user or to local storage otherwise, and the outcome arrives later through
 * ActionListener.onResult.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RadioMenuDialog extends BaseDialog {
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onResult(Boolean result);
        void onRadioChanged(RadioFavorite radio);
    }
    @BindView(R.id.ieeh)
    TextView tvDescRename;
    @BindView(R.id.ijie)
    TextView tvname;
    @BindView(R.id.iocs)
    LinearLayout vYtb;
    @BindView(R.id.ikwl)
    LinearLayout vDelete;
    @BindView(R.id.ihzz)
    LinearLayout vRename;
    @BindView(R.id.icav)
    LinearLayout ll_save;
    @BindView(R.id.iaqh)
    TextView tvDescPlay;
    @BindView(R.id.ikwg)
    TextView tvDescSave;
    @BindView(R.id.igax)
    TextView tvDescDelete;

    private RadioFavorite radio;
    private final int position;
    private final int source;

    /**
     * The play and delete paths use this without a null check, so setListener must be called
     * before the dialog can be tapped.
     */
    ActionListener listener;

    public RadioMenuDialog(Context context, RadioFavorite radio, int position, int source) {
        super(context, R.style.NoBackGroundDialog);
        this.radio = radio;
        this.position = position;
        this.source = source;

        // Requested in the constructor because Android accepts window features only before the
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onReady() {
        // The labels come from StringResources by numeric id rather than from the layout.
        tvDescPlay.setText(StringResources.getInstance().getString(458));
        tvDescSave.setText(StringResources.getInstance().getString(159));
        tvDescRename.setText(StringResources.getInstance().getString(535));
        tvDescDelete.setText(StringResources.getInstance().getString(661));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a format string filled with the station name.
        tvname.setText(String.format(StringResources.getInstance().getString(587), radio.radio_name));
    }

    @OnClick({R.id.ijsn, R.id.ihzz, R.id.icav, R.id.ikwl})
    public void onActionClick(View v) {
        switch (v.getId()) {
            // Save and rename have no action in this menu
            case R.id.icav:
            case R.id.ihzz:
                break;
            case R.id.ijsn:
                // For a logged-out user the station holds its stream list as JSON in streams, so
                // it is parsed into stream before playback.
                if (!UserSession.isLoggedIn()) {
                    radio.stream = (List<String>) JsonUtils.fromJson(radio.streams, new TypeToken<ArrayList<String>>(){}.getType());
                }
                // Playback starts before onRadioChanged runs, and the dialog closes right after.
                PlayerLauncher.play(context, radio, "", 0, 0, position, source);
                listener.onRadioChanged(radio);
                dismiss();
                break;
            case R.id.ikwl:
                if (UserSession.isLoggedIn()) {
                    deleteRadio();
                } else {
                    // The favorite flag is cleared on an IO thread and the result is observed on
                    // the main thread, so onResult runs on the UI thread after the dialog below
                    // has already been dismissed.
                    AppRepository.getInstance().setRadioFavorite(radio, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RadioFavorite>() {
                        @Override
                        public void onNext(RadioFavorite radioFavorite) {
                            onSaved(radioFavorite);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            listener.onResult(false);
                        }

                        public void onSaved(RadioFavorite radio) {
                            listener.onResult(true);
                        }
                    });
                }
                dismiss();
                break;
        }
    }

    private void deleteRadio() {
        // Deletes the radio on the server by its id, using the session token; success maps to
        // onResult(true) and failure to onResult(false).
        ApiClient.deleteRadio(UserSession.getToken(), radio.id, new ResponseCallback() {
            @Override
            public void onSuccess(int status, String message) {
                listener.onResult(true);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onResult(false);
            }
        });
    }

    @Override
    public void show() {
        if (((Activity)context).isFinishing())
            return;

        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        WindowManager.LayoutParams params = window.getAttributes();
        // The menu spans the full screen width and is anchored to the bottom, and its animation
        // style is set before the layout params.
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public int getLayoutId() {
        return R.layout.o14request_forward;
    }
}
