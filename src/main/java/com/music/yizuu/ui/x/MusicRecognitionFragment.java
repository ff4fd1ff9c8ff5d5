/*
 * Starts song recognition when the start image is tapped and shows the outcome both in a dialog
 * and in the result text view. initRecognizer runs from onActivityCreated: it creates a recording
 * folder, wires the tap, asks for any missing permissions and builds the recognizer config with
 * this fragment as its listener. startRecognition is guarded by the initialized and recording
 * flags. While recording, onVolumeChanged shows the seconds since startTime. onResult clears the
 * recording state, hides the wave and turns the JSON reply into text. onDestroyView releases the
 * client and clears initialized, so startRecognition refuses to start after that.
 */
package com.music.yizuu.ui.x;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.acrcloud.rec.ACRCloudConfig;
import com.acrcloud.rec.ACRCloudClient;
import com.acrcloud.rec.ACRCloudResult;
import com.acrcloud.rec.IACRCloudListener;
import com.acrcloud.rec.d_2;
import com.music.yizuu.R;
import com.music.yizuu.ui.fragment.BaseFragment2;
import com.music.yizuu.ui.widget.WaveView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records on a tap and shows the recognition result both in a dialog and in the result text. It
 * receives the onVolumeChanged and onResult callbacks.
 */
public class MusicRecognitionFragment extends BaseFragment2 implements IACRCloudListener {

    @BindView(R.id.dHKw)
    ImageView mStart;
    @BindView(R.id.dHOo)
    TextView volume;
    @BindView(R.id.dnUR)
    TextView time;
    @BindView(R.id.dCBG)
    TextView result;
    @BindView(R.id.deBR)
    WaveView waveview;

    /**
     * Request code sent with the permission request in checkPermissions.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * The whole array is requested at once as soon as any one of these permissions is missing.
     */
    private static String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Set when a start is attempted and cleared when the start fails or a result arrives, so taps
     * in between are ignored.
     */
    private boolean recording = false;
    /**
     * Holds the boolean from initWithConfig and is set back to false when the client is released.
     */
    private boolean initialized = false;

    private String recordDir = "";
    private AlertDialog.Builder dialogBuilder;
    /**
     * Millisecond base for the elapsed-seconds text; it is reset on each start and after each
     * result.
     */
    private long startTime = 0;
    private ACRCloudConfig config = null;
    private ACRCloudClient client = null;

    @Override
    protected int getLayoutId() {
        return R.layout.g19scotched_skipped;
    }

    @Override
    protected void onLazyInit() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Needs the bound views, because it sets the click listener on mStart, which is why it runs
     * from onActivityCreated.
     */
    private void initRecognizer() {
        recordDir = Environment.getExternalStorageDirectory().toString() + "/acrcloud";
        File f = new File(recordDir);
        // The folder and any missing parents are created only when the path does not exist yet.
        if (!f.exists())
            f.mkdirs();
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecognition();
            }
        });
        // This only asks for permissions and does not wait for the answer, so the config and init
        // below run whether or not they are granted.
        checkPermissions();
        this.config = new ACRCloudConfig();
        // Registering this fragment is what routes onVolumeChanged and onResult back here.
        this.config.acrcloudListener = this;
        this.config.context = getContext();
        // recognition host and account credentials
        ACRCloudConfig serverConfig = this.config;
        serverConfig.host = "identify-cn-north-1.acrcloud.cn";
        serverConfig.accessKey = "YOUR_ACCESS_KEY";
        serverConfig.accessSecret = "YOUR_ACCESS_SECRET";
        ACRCloudConfig extraConfig = this.config;
        // The three auto fields are all set to empty strings.
        extraConfig.hostAuto = "";
        extraConfig.accessKeyAuto = "";
        extraConfig.accessSecretAuto = "";
        // recorder: 8000 Hz, one channel
        ACRCloudConfig.RecorderConfig recorderConfig = extraConfig.recorderConfig;
        recorderConfig.rate = 8000;
        recorderConfig.channels = 1;
        // The d_2 object set here returns null from a, b and c, and an empty string from
        // getDeviceId.
        extraConfig.e = new d_2() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public String c() {
                return null;
            }

            @Override
            public String b() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return "";
            }
        };
        // Turns on the recorder's volume callbacks, which feed onVolumeChanged and so the
        // elapsed-seconds text.
        this.config.recorderConfig.isVolumeCallback = true;
        this.client = new ACRCloudClient();
        // When this returns false, every later tap ends at the "init error" toast.
        initialized = this.client.initWithConfig(this.config);
    }

    /**
     * A new builder and dialog are made on each call, so each result opens its own dialog; its
     * single button only dismisses it.
     */
    private void showResult(String message) {
        dialogBuilder = new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.a17controls_reward)
                .setMessage(message)
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    public void startRecognition() {
        if (!initialized) {
            Toast.makeText(getContext() , "init error", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!recording) {
            // The flag is raised before the start call and dropped again below if the client is
            // null or startRecognize returns false.
            recording = true;

            volume.setText("");
            result.setText("");

            if (this.client == null || !this.client.startRecognize()) {
                recording = false;
                result.setText("start error!");
                return;
            }

            // Base time for the elapsed seconds shown by onVolumeChanged.
            startTime = System.currentTimeMillis();

            // The wave is started and shown only after a successful start.
            waveview.start();
            waveview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVolumeChanged(double volume) {
        // Integer division truncates: 2999 ms after the start gives 2, shown as "2 s". The
        // parameter shadows the field, hence this.volume.
        long time = (System.currentTimeMillis() - startTime) / 1000;

        this.volume.setText(time + " s");
    }

    public void checkPermissions() {
        // Stops at the first permission that is not granted. For example, if only RECORD_AUDIO is
        // missing, the loop reaches index 3 and requests all four. When all are granted, nothing
        // happens.
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_CODE);
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecognizer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client is nulled after release, so a second call skips this block.
        if (this.client != null) {
            this.client.release();
            initialized = false;
            this.client = null;
        }
    }

    @Override
    public void onResult(ACRCloudResult result) {
        // The recording state is reset first, so a new tap can start again whatever the parse
        // below does.
        recording = false;
        waveview.stop();
        waveview.setVisibility(View.GONE);
        String res = result.getResult();

        // the raw response is shown when it cannot be parsed
        String resultString = res;

        // Reads status.code. A value of 0 builds one line per entry in metadata.music, and any
        // other value gives "not found". For example, a music entry titled A whose first artist is
        // B yields "\nTitle: A\n    Artist: B\n". A metadata object without a music key yields
        // just "\n".
        try {
            JSONObject j = new JSONObject(res);
            j = j.getJSONObject("status");
            int statusCode = j.getInt("code");
            if (statusCode == 0) {
                // The raw reply is parsed again because j now holds only the status object.
                j = new JSONObject(res);
                j = j.getJSONObject("metadata");
                String musicText = "\n";
                if (j.has("music")) {
                    JSONArray musics = j.getJSONArray("music");
                    for (int i = 0; i < musics.length(); i++) {
                        JSONObject tt = (JSONObject) musics.get(i);
                        String title = tt.getString("title");
                        JSONArray artistt = tt.getJSONArray("artists");
                        // Only the first artist of each entry is shown.
                        tt = (JSONObject) artistt.get(0);
                        String artist = tt.getString("name");
                        musicText += "Title: " + title + "\n    Artist: " + artist + "\n";
                    }
                }
                resultString = musicText;
            } else {
                resultString = "not found";
            }
        } catch (JSONException e) {
            // On any JSON error, resultString still holds the raw reply, which is what gets shown.
            e.printStackTrace();
        }

        showResult(resultString);
        this.result.setText(resultString);

        startTime = System.currentTimeMillis();

    }
}
