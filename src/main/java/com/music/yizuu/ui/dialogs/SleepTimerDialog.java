/*
 * Lets the user choose a sleep timer from preset minute counts, turn it off, or pick hours and
 * minutes in a wheel picker. The choice is stored in preferences, and a start or stop string is
 * posted on RxBus. onCreate restores the checked option from timer_flag (0 is off, 1 to 4 are the
 * presets, 5 is custom) and builds the picker data. The radio group listener then applies a preset
 * and dismisses. selectedOption is shared with dismiss, which sends the analytics event for off
 * and the presets.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.music.yizuu.R;
import com.music.yizuu.data.bean.SleepTimeOption;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.DateFormatter;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class SleepTimerDialog extends BaseDialog {
    @BindView(R.id.iije)
    RadioGroup radio_gpl;
    @BindView(R.id.inia)
    RadioButton radio_timer_off;
    @BindView(R.id.ikjl)
    RadioButton radio_timer_ten;
    @BindView(R.id.iofk)
    RadioButton radio_timer_twenty;
    @BindView(R.id.iiea)
    RadioButton radio_timer_thirty;
    @BindView(R.id.ijrs)
    RadioButton radio_timer_sixty;
    @BindView(R.id.inpo)
    RadioButton radio_timer_custom;
    @BindView(R.id.ifzl)
    CheckBox radio_stop_end;
    @BindView(R.id.iljw)
    TextView tv_title;


    private OptionsPickerView picker;
    /**
     * -1 means nothing was chosen in this dialog, so dismiss sends no event. 1 is off, 2 to 5 are
     * the presets in order, and 6 is the custom picker.
     */
    private int selectedOption = -1;

    /**
     * Picker columns: 25 hour entries (0 to 24) and 61 minute entries (0 to 60). optionGroups
     * holds one entry per hour.
     */
    List<SleepTimeOption> hourOptions = new ArrayList<>(25);
    List<SleepTimeOption> minuteOptions = new ArrayList<>(61);
    List<List<SleepTimeOption>> optionGroups = new ArrayList<>();

    public SleepTimerDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w5reload_ring;

    }

    @Override
    public void applyLocalizedText() {
        radio_timer_custom.setText(StringResources.getInstance().getString(635));
        radio_timer_off.setText(StringResources.getInstance().getString(413));
        tv_title.setText(StringResources.getInstance().getString(482));
        radio_stop_end.setText(StringResources.getInstance().getString(353));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTimerOptions();
        initPickerData();
    }

    private void initTimerOptions() {

        // One format string, filled with 10, 20, 30 and 60, labels the four preset buttons.
        radio_timer_ten.setText(String.format(StringResources.getInstance().getString(392), "10"));
        radio_timer_twenty.setText(String.format(StringResources.getInstance().getString(392), "20"));
        radio_timer_thirty.setText(String.format(StringResources.getInstance().getString(392), "30"));
        radio_timer_sixty.setText(String.format(StringResources.getInstance().getString(392), "60"));

        // States are restored before the listeners below are attached, so restoring the saved
        // option does not restart a timer or dismiss the dialog. An unknown flag leaves no button
        // checked.
        int timerFlag = PrefUtil.getInt(context, "timer_flag", 0);
        switch (timerFlag) {
            case 0:
                radio_timer_off.setChecked(true);
                break;
            case 1:
                radio_timer_ten.setChecked(true);
                break;

            case 2:
                radio_timer_twenty.setChecked(true);
                break;

            case 3:
                radio_timer_thirty.setChecked(true);
                break;

            case 4:
                radio_timer_sixty.setChecked(true);
                break;

            case 5:
                radio_timer_custom.setChecked(true);
                break;
        }

        radio_gpl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The custom button has no case here because its own click listener handles it. In
                // this switch, only off and the presets write preferences.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.inia:
                        selectedOption = 1;
                        PrefUtil.putInt(context, "timer_flag", 0);
                        // Turning the timer off clears both timer_flag and the stored TIME_SLEEP
                        // value before posting the stop string.
                        PrefUtil.putLong(context, "TIME_SLEEP", 0L);
                        RxBus.getInstance().post("TIME_SLEEP_TIME_STOP");
                        break;
                    case R.id.ikjl:
                        selectedOption = 2;
                        PrefUtil.putInt(context, "timer_flag", 1);
                        startSleepTimer(10);
                        break;
                    case R.id.iofk:
                        selectedOption = 3;
                        PrefUtil.putInt(context, "timer_flag", 2);
                        startSleepTimer(20);
                        break;
                    case R.id.iiea:
                        selectedOption = 4;
                        PrefUtil.putInt(context, "timer_flag", 3);
                        startSleepTimer(30);
                        break;
                    case R.id.ijrs:
                        selectedOption = 5;

                        PrefUtil.putInt(context, "timer_flag", 4);
                        startSleepTimer(60);
                        break;
                }
                // Every checked change closes the dialog, which then reports the selectedOption
                // that was just set.
                dismiss();
            }
        });

        radio_timer_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 6;
                // picker is built by initPickerData in onCreate. Once it exists, it is shown and
                // this dialog closes.
                if (picker != null) {
                    picker.show();
                    dismiss();
                }
            }
        });

        // Restored before the listener is attached, so restoring the saved value does not write
        // has_stop again.
        boolean hasStop = PrefUtil.getBoolean(context, "has_stop", false);
        radio_stop_end.setChecked(hasStop);
        radio_stop_end.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(context, "has_stop", isChecked);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The custom option reports its own event once a time is picked
        if (selectedOption != 6) {
            if (selectedOption == -1) {
                return;
            }
            // The second argument is 1 when has_stop is set and 2 otherwise. The duration text is
            // empty for these choices.
            Analytics.sendSleepTimerEvent(selectedOption, PrefUtil.getBoolean(context, "has_stop", false) ? 1 : 2, "");
        }
    }

    private void initPickerData() {
        for (int i = 0; i < 61; i++) {
            // Each minute label is the number followed by the same resource text used later as the
            // minute column label.
            SleepTimeOption option = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(223));
            minuteOptions.add(option);
        }
        for (int i = 0; i < 25; i++) {
            SleepTimeOption option = new SleepTimeOption(i, i, i + StringResources.getInstance().getString(279));
            hourOptions.add(option);
            // Every hour is mapped to the one shared minute list, so each hour offers 0 to 60
            // minutes.
            optionGroups.add(minuteOptions);
        }
        initPicker();
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);

        // Sent only when the dialog actually shows, because a finishing activity returns before
        // reaching this point.
        Analytics.sendSleepTimerShow();
    }

    private void initPicker() {
        // options1 and options2 are the hour and minute indexes. Since each hour's group is the
        // shared minute list, index n gives the minute entry built for n.
        picker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                int hour = hourOptions.get(options1).getTime();
                int min = optionGroups.get(options1).get(options2).getTime();

                // A pick of 0 h 0 min is ignored: no flag, no stored time, no event and no toast.
                if (hour == 0 && min == 0) {
                    return;
                }
                // Flag 5 makes the custom button show as checked the next time the dialog opens.
                PrefUtil.putInt(context, "timer_flag", 5);

                // For 1 h 30 min this is fromHours(1) + fromMinutes(30). The sum is stored under
                // TIME_SLEEP and also sent as the event's text.
                long milliseconds = DateFormatter.fromHours(hour) + DateFormatter.fromMinutes(min);

                Analytics.sendSleepTimerEvent(6, PrefUtil.getBoolean(context, "has_stop", false) ? 1 : 2, milliseconds + "");
                PrefUtil.putLong(context, "TIME_SLEEP", milliseconds);
                RxBus.getInstance().post("TIME_SLEEP_TIME_START");
                showSelectedTime(hour, min);
            }
        })
                .setTitleText("")
                .setSubmitText(StringResources.getInstance().getString(636))
                .setCancelText(StringResources.getInstance().getString(589))
                .d(Color.WHITE)
                .i(Gravity.CENTER)
                .j(Color.LTGRAY)
                .a(0, 0)
                .d(Color.WHITE)
                .g(14)
                .e(Color.WHITE)
                .f(Color.LTGRAY)
                .b(AppContextHolder.getColor(R.color.cjg))
                .a(AppContextHolder.getColor(R.color.cjg))
                .k(AppContextHolder.getColor(R.color.cjg))
                .d(false)
                .setLabels(StringResources.getInstance().getString(279), StringResources.getInstance().getString(223), "")
                .c(0x66000000)
                .build();
        // The first wheel shows hourOptions, and the second shows the group for the chosen hour.
        picker.setPicker(hourOptions, optionGroups);
        picker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });

    }

    private void showSelectedTime(int hour, int min) {
        // Skipped only for zero, so a preset always shows a toast with 0 hours and its minutes,
        // for example 0 and 10 for the ten-minute option.
        if (hour == 0 && min == 0) {
            return;
        }
        ToastUtils.show(String.format(StringResources.getInstance().getString(420), hour + "", min + ""));
    }

    private void startSleepTimer(int min) {
        // The stored value is min * 60, for example 600 for the ten-minute option.
        PrefUtil.putLong(context, "TIME_SLEEP", min * 60);
        RxBus.getInstance().post("TIME_SLEEP_TIME_START");
        showSelectedTime(0, min);
    }
}
