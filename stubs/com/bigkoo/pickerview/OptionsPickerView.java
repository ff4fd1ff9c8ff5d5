// Stands for Android-PickerView's OptionsPickerView (the library is not served): a small working
// replacement, a dialog with two linked wheels whose choice goes to the listener when confirmed.
// The builder keeps the calls the sleep timer screens make: setTitleText, setSubmitText,
// setCancelText, the look-setters (short names; they only take their values), setLabels and
// build(), then setPicker(...) for the wheels, setOnDismissListener and show().
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

/**
 * Keeps the builder's listener and title; show() then builds an AlertDialog holding two
 * NumberPicker wheels from the setPicker lists. Turning the first wheel reloads the second from
 * the matching inner list, and OK reports both wheel values with 0 as the third index. Unlike
 * Android-PickerView, the submit and cancel texts, the labels and every short-named look-setter
 * are ignored, and the dialog shows the platform OK and Cancel buttons instead.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            return this;
        }

        public Builder a(int option1, int option2) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            return this;
        }

        public Builder a(int color) {
            return this;
        }

        public Builder b(int color) {
            return this;
        }

        public Builder c(int color) {
            return this;
        }

        public Builder d(int color) {
            return this;
        }

        public Builder d(boolean cyclic) {
            return this;
        }

        public Builder e(int color) {
            return this;
        }

        public Builder f(int color) {
            return this;
        }

        public Builder g(int size) {
            return this;
        }

        public Builder i(int gravity) {
            return this;
        }

        public Builder j(int color) {
            return this;
        }

        public Builder k(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private android.content.DialogInterface.OnDismissListener onDismiss;
    private List<?> options1;
    private List<? extends List<?>> options2;

    OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        onDismiss = dialog -> listener.onDismiss(OptionsPickerView.this);
    }

    public void show() {
        final Context context = builder.context;
        final NumberPicker first = wheel(context, options1);
        final NumberPicker second = wheel(context, options2.isEmpty() ? options1 : options2.get(0));
        first.setOnValueChangedListener((picker, oldVal, newVal) -> {
            List<?> list = options2.get(newVal);
            second.setDisplayedValues(null);
            second.setMaxValue(list.size() - 1);
            second.setDisplayedValues(labels(list));
        });
        LinearLayout content = new LinearLayout(context);
        content.addView(first);
        content.addView(second);
        new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        builder.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, content))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    private static NumberPicker wheel(Context context, List<?> items) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setDisplayedValues(labels(items));
        return picker;
    }

    private static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
