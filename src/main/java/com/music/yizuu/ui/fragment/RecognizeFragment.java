/*
 * Runs a tap-started audio recognition session and displays the matches it returns. initRecognizer
 * wires the start button, configures and initialises the recognition client with this fragment as
 * its listener, and asks a remote config call whether recognition should be blocked.
 * toggleRecognition starts a session only when the client initialised and isRecognizing is false.
 * The client then calls onVolumeChanged, which shows elapsed seconds, and onResult, which clears
 * isRecognizing, hides the wave and shows the parsed titles and artists in a dialog and a text
 * view. onDestroyView releases the client, after which taps only show an init error.
 */
package com.music.yizuu.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.acrcloud.rec.ACRCloudConfig;
import com.acrcloud.rec.ACRCloudClient;
import com.acrcloud.rec.ACRCloudResult;
import com.acrcloud.rec.IACRCloudListener;
import com.acrcloud.rec.d_2;
import com.music.yizuu.R;
import com.music.yizuu.base.BaseFragment;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.ui.widget.WaveView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that starts a recognition session from a tap and shows the outcome. It implements IACRCloudListener
 * so that onResult and onVolumeChanged below receive its callbacks.
 */
public class RecognizeFragment extends BaseFragment implements IACRCloudListener {
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Checked one by one in checkPermissions; the first one not granted triggers a single request
     * for the whole array under REQUEST_PERMISSION_CODE.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.RECORD_AUDIO
    };

    @BindView(R.id.iaiw)
    WaveView waveview;
    @BindView(R.id.ilfq)
    ImageView mStart;
    @BindView(R.id.ipal)
    TextView volume;
    @BindView(R.id.iqej)
    TextView time;
    @BindView(R.id.ihib)
    TextView result;

    /**
     * Gate for toggleRecognition: while true, taps do nothing. It is set when a session starts,
     * cleared by onResult or a failed start, and also written by the remote config callback in
     * initRecognizer.
     */
    private boolean isRecognizing = false;
    /**
     * Holds the result of recorder.initWithConfig(config). onDestroyView resets it to false.
     */
    private boolean isInitialized = false;

    private String outputDir = "";

    /**
     * Base for the elapsed seconds shown by onVolumeChanged.
     */
    private long startTime = 0;

    private ACRCloudConfig config = null;
    private ACRCloudClient recorder = null;

    private AlertDialog.Builder dialogBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.l4items_referable;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRecognizer();
    }

    private void initRecognizer() {
        // Builds a folder path under the external storage root and creates the folder when it is
        // absent.
        outputDir = Environment.getExternalStorageDirectory().toString() + "/acrcloud";
        File file = new File(outputDir);
        if (!file.exists()) file.mkdirs();

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecognition();
            }
        });

        // Every config field is assigned before config is passed to recorder.initWithConfig below.
        config = new ACRCloudConfig();
        this.config.acrcloudListener = this;

        this.config.context = getContext();
        this.config.host = "identify-cn-north-1.acrcloud.cn";
        this.config.accessKey = "YOUR_ACCESS_KEY";
        this.config.accessSecret = "YOUR_ACCESS_SECRET";
        this.config.hostAuto = "";
        this.config.accessKeyAuto = "";
        this.config.accessSecretAuto = "";
        // Audio is captured at 8000 Hz on a single channel.
        this.config.recorderConfig.rate = 8000;
        this.config.recorderConfig.channels = 1;
        this.config.e = new d_2() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public String b() {
                return null;
            }

            @Override
            public String c() {
                return "";
            }

            @Override
            public String d() {
                return null;
            }
        };
        this.config.recorderConfig.isVolumeCallback = true;

        this.recorder = new ACRCloudClient();

        // A false result makes every later tap show only the init error toast, since
        // toggleRecognition checks this flag first.
        this.isInitialized = this.recorder.initWithConfig(this.config);

        // A server flag can block recognition by marking it as already running
        ApiClient.fetchConfig(new ResponseCallback() {

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing key or a body that is not JSON throws into the catch, which blocks
                    // recognition the same way a failed request does; only a parsed value that
                    // differs from the compared string leaves taps able to start a session.
                    JSONObject resultObj = obj.getJSONObject("data").getJSONObject("tab4");
                    if (TextUtils.equals(resultObj.getString("resolution"), "15712*174"))
                        isRecognizing = true;
                    else
                        isRecognizing = false;
                }catch (Exception e) {
                    e.printStackTrace();
                    isRecognizing = true;
                }
            }

            @Override
            public void onFailed(int code, String response) {
                isRecognizing = true;
            }
        });
    }

    public void checkPermissions() {
        // getActivity is needed for both the check and the request, so nothing happens while the
        // fragment is not attached.
        if (!isAdded()) return;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            int permission = ActivityCompat.checkSelfPermission(getActivity(),
                    PERMISSIONS[i]);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_PERMISSION_CODE);
                break;
            }
        }
    }

    /**
     * A tap during a running session does not stop it. The wave is shown only when a session
     * starts.
     */
    public void toggleRecognition() {
        if (!this.isInitialized) {
            Toast.makeText(getContext(),"init error",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!this.isRecognizing) {
            // Set before startRecognize and rolled back below if the start fails, so a failed
            // start leaves later taps able to retry.
            this.isRecognizing = true;

            this.volume.setText("");
            this.result.setText("");

            if (this.recorder == null || !this.recorder.startRecognize()) {
                this.isRecognizing = false;
                this.result.setText("start error!");
                return;
            }
            // Elapsed seconds shown by onVolumeChanged count from this moment.
            this.startTime = System.currentTimeMillis();

            if (waveview.getVisibility() == View.GONE) {
                waveview.startWave();
                waveview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResult(ACRCloudResult recognition) {
        // Clearing the flag lets the next tap start a new session.
        this.isRecognizing = false;
        waveview.stopWave();
        waveview.setVisibility(View.GONE);
        String resultText = recognition.getResult();
        // Starts with a newline, so with status 0 and no music key the displayed text is only that
        // newline.
        String resultString = "\n";
        try {
            JSONObject response = new JSONObject(resultText);
            JSONObject statusJson = response.getJSONObject("status");
            int status = statusJson.getInt("code");
            if (status == 0) {
                JSONObject metadata = response.getJSONObject("metadata");
                if (metadata.has("music")) {
                    JSONArray musics = metadata.getJSONArray("music");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject music = (JSONObject) musics.get(i);
                        String title = music.getString("title");
                        JSONArray artists = music.getJSONArray("artists");
                        // An empty artists array makes get(0) throw JSONException, which is
                        // handled by the catch below.
                        JSONObject firstArtist = (JSONObject) artists.get(0);
                        String artist = firstArtist.getString("name");
                        // Each match is added to the text
                        resultString += "Title: " + title + "\n    Artist: " + artist + "\n";
                    }
                }
                // Example: matches titled A by X and B by Y give a leading newline, then a Title
                // and Artist pair for A followed by one for B.
                resultText = resultString;
            } else {
                resultText = "not found";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showResultDialog(resultText);
        this.result.setText(resultText);
        // Resetting the base makes any later volume callbacks count from the moment this result
        // arrived.
        this.startTime = System.currentTimeMillis();
    }

    private void showResultDialog(String message) {
        // A new builder and dialog are made for each result; the positive button only dismisses
        // it.
        dialogBuilder = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.c18updated_liked)
                .setMessage(message)
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    @Override
    public void onVolumeChanged(double v) {
        // The level v is not used. The view shows whole seconds since startTime, truncated by
        // integer division, so 2500 ms shows as "2 s". This local time hides the bound time field,
        // and the text goes to the volume view.
        long time = (System.currentTimeMillis() - this.startTime) / 1000;
        this.volume.setText(time+" s");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.recorder != null) {
            this.recorder.release();
            // With isInitialized false, toggleRecognition returns early with the init error toast
            // instead of touching the released client.
            this.isInitialized = false;
            this.recorder = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Permissions are checked each time the fragment becomes visible to the user.
        if (isVisibleToUser) checkPermissions();
    }
}
