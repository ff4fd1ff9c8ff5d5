/*
 * Shows a centred dialog holding a DatePicker that starts on today's date. initDatePicker runs
 * after the parent onCreate and reads dp_datepicker, so that field must be bound by then. show
 * returns early when the owning activity is finishing. Otherwise it sizes the window after the
 * parent show. A DatePickerListener can be stored through setListener.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import butterknife.BindView;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;

import java.util.Calendar;

public class DatePickerDialog2 extends BaseDialog {

    @BindView(R.id.iijw)
    DatePicker dp_datepicker;


    public DatePickerDialog2(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatePicker();
    }

    private void initDatePicker() {

        // Calendar.getInstance uses the default time zone and locale. MONTH is zero-based (January
        // is 0), the same base DatePicker.init takes, so it is passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dp_datepicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            }
        });
    }

    @Override
    public void show() {
        // The context must be an Activity, or this cast throws. A finishing activity gets no
        // dialog.
        if (( (Activity) context ).isFinishing()) {
            return;
        }

        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer division runs before the multiply. A 1080 px screen gives 1080 / 5 * 4 = 864. A
        // 1083 px screen also gives 864, since 1083 / 5 truncates to 216.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void applyStrings() {

    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    private DatePickerListener listener;

    public interface DatePickerListener {
        void onCancel();

        void onConfirm();
    }

    @Override
    public int getLayoutId() {
        return R.layout.b6creative_devilry;
    }
}
