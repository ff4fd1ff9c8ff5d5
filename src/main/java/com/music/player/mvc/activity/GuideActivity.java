/*
 * Shows a one-screen guide whose image depends on a localized language string, and records in
 * shared preferences that the guide has been shown. onCreate binds the views, picks the image
 * through loadGuideImage, then makes a tap on the container close the screen with a custom
 * transition.
 */
package com.music.player.mvc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

public class GuideActivity  extends BaseInitialActivity {
    private LinearLayout guideContainer;
    private ImageView guideImage;
    private ImageView guideImageAlt;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q2surety_localhost);
        guideContainer = this.findViewById(R.id.ioou);
        guideImage = this.findViewById(R.id.ibix);
        guideImageAlt = this.findViewById(R.id.ijip);
        loadGuideImage();

        // A tap anywhere on the container finishes the activity; the transition override must
        // follow finish so that it applies to this exit.
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideActivity.this.finish();
                GuideActivity.this.overridePendingTransition(R.anim.d11name_simples, R.anim.a5crosses_delete);
            }
        });
    }

    private void loadGuideImage() {
        // The flag is written as soon as the image is chosen, so merely opening the screen marks
        // the guide as seen, whether or not the user taps.
        SharedPrefs.put(App.getInstance(), "YOUTOBE_GUIDE_FIRST", true);

        // The string fetched by index is compared case-insensitively with resource-folder names;
        // if none of the five matches, the image the layout declares stays in place.
        String language = StringResources.getInstance().getString(633);
        if ("values".equalsIgnoreCase(language)) {
            guideImage.setImageResource(R.drawable.k1billows_class);
        } else if ("values-pt".equalsIgnoreCase(language)) {
            guideImage.setImageResource(R.drawable.f22fade_insanely);
        } else if ("values-es".equalsIgnoreCase(language)) {
            guideImage.setImageResource(R.drawable.d12paused_positions);
        } else if ("values-zh-rTW".equalsIgnoreCase(language)) {
            guideImage.setImageResource(R.drawable.n6height_finished);
        } else if ("values-ko-rKR".equalsIgnoreCase(language)) {
            guideImage.setImageResource(R.drawable.g17paths_command);
        }
    }

    @Override
    protected void onInitialize() {

    }
}
