/*
 * Shows a one-screen search guide. The image is picked by matching string 633 from StringResources
 * against five resource-folder names. Opening the screen also sets the
 * "YOUTOBE_GUIDE_SEARCH_FIRST" flag. Tapping the back area closes it with custom animations.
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

public class SearchGuideActivity extends BaseInitialActivity {

    private LinearLayout backLayout;
    private ImageView guideImage;
    private ImageView decorImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l0morsels_user);

        backLayout = findViewById(R.id.ioou);
        guideImage = findViewById(R.id.ibix);
        decorImage = findViewById(R.id.ijip);

        showLocalizedGuide();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the close uses these two animations.
                overridePendingTransition(R.anim.d11name_simples, R.anim.a5crosses_delete);
            }
        });

    }

    private void showLocalizedGuide() {
        // The flag is written on every opening, before the image is chosen.
        SharedPrefs.put(App.getInstance(), "YOUTOBE_GUIDE_SEARCH_FIRST", true);
        String resValue=StringResources.getInstance().getString(633);
        // A value matching none of the five names leaves whatever image the layout sets.
        if ("values".equalsIgnoreCase(resValue)) { // 默认语言
            guideImage.setImageResource(R.drawable.k1billows_class); // 默认图片
        } else if ("values-pt".equalsIgnoreCase(resValue)) { // 葡萄牙语
            guideImage.setImageResource(R.drawable.f22fade_insanely); // 葡萄牙语图片
        } else if ("values-es".equalsIgnoreCase(resValue)) { // 西班牙语
            guideImage.setImageResource(R.drawable.d12paused_positions); // 西班牙语图片
        } else if ("values-zh-rTW".equalsIgnoreCase(resValue)) { // 繁体中文
            guideImage.setImageResource(R.drawable.n6height_finished); // 繁体中文图片
        } else if ("values-ko-rKR".equalsIgnoreCase(resValue)) { // 韩语
            guideImage.setImageResource(R.drawable.g17paths_command); // 韩语图片
        }
    }


    @Override
    protected void onInitData() {

    }
}
