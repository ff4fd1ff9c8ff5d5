/*
 * Fills the cast screen's title with the movieName extra and shows this device's current Wi-Fi
 * IPv4 address; the refresh control empties DLNAContainer and starts DLNAService again, and the
 * back control finishes the screen.
 */
package com.music.yizuu.ui.activity;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.BaseActivity;

import org.cybergarage.user.engine.DLNAContainer;
import org.cybergarage.user.service.DLNAService;

/**
 * The cast-to-TV screen (UIHelper.castToDlna, with the movie's playUrl, movieName and movieId):
 * shows this device's Wi-Fi address and lists the TVs that DLNAService finds on that network;
 * refresh searches again.
 */
public class DlnaActivity extends BaseActivity {

    ImageView ivBack;
    ImageView ivRefresh;
    ImageView ivCastLogo;
    TextView tvCastTitle;
    TextView tvWifiAddress;
    ListView rvDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCastTitle.setText(getIntent().getStringExtra("movieName"));
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress returns the address packed into an int, which Formatter.formatIpAddress
        // turns into dotted form; with no Wi-Fi connection the int is 0 and the text reads
        // 0.0.0.0.
        tvWifiAddress.setText(Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress()));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.dfbZ) {
            finish();
        } else if (view.getId() == R.id.dAqK) {
            // The container is emptied first, so the new search starts from nothing rather than
            // adding to earlier results.
            DLNAContainer.getInstance().clear();
            startService(new Intent(this, DLNAService.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dlna;
    }
}
