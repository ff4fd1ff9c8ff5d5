package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.music.yizuu.data.bean.SelfGuideResponse;

/**
 * The guide the backend asks for once: its title, closed by a tap outside or back.
 */
public class GuidePopup extends Dialog {

    public GuidePopup(Activity activity, SelfGuideResponse.DataBean guide) {
        super(activity);
        TextView text = new TextView(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(guide.getTitle());
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
