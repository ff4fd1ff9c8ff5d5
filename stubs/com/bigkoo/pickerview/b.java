// Stands for Android-PickerView's OptionsPickerView under its obfuscated name b (the library is
// not served): a small working replacement, a dialog with two linked wheels whose choice goes to
// the listener (b.b_2) when confirmed. The builder (b.a) keeps the calls the screens make; the
// look-setters only take their values.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class b {

    public interface b_2 {
        void a(int options1, int options2, int options3, View v);
    }

    public static class a {
        private final Context context;
        private final b_2 listener;
        private String title = "";

        public a(Context context, b_2 listener) {
            this.context = context;
            this.listener = listener;
        }

        public a p0(String title) {
            this.title = title;
            return this;
        }

        public a Q(int color) {
            return this;
        }

        public a T(int gravity) {
            return this;
        }

        public a W(int color) {
            return this;
        }

        public a e0(int option1, int option2) {
            return this;
        }

        public a g0(int size) {
            return this;
        }

        public a m0(int color) {
            return this;
        }

        public a n0(int color) {
            return this;
        }

        public a R(int color) {
            return this;
        }

        public a h0(int color) {
            return this;
        }

        public a j0(int color) {
            return this;
        }

        public a N(boolean cyclic) {
            return this;
        }

        public a Y(String label1, String label2, String label3) {
            return this;
        }

        public a P(int color) {
            return this;
        }

        public b M() {
            return new b(this);
        }
    }

    private final a builder;
    private DialogInterface.OnDismissListener onDismiss;
    private List<?> options1;
    private List<? extends List<?>> options2;

    b(a builder) {
        this.builder = builder;
    }

    public void F(List<?> options1, List<? extends List<?>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void v() {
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
                        builder.listener.a(first.getValue(), second.getValue(), 0, content))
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
