// Stands for Android-PickerView's OptionsPickerView (the library is not served) under its own
// name, as the sleep timer dialogs call it: the builder's setTitleText, setSubmitText, setCancelText,
// the look-setters, setLabels and build(), then setPicker(...) for the wheels, setOnDismissListener
// and show(). It hands on to the replacement b.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final b.a builder;

        public Builder(Context context, final OnOptionsSelectListener listener) {
            builder = new b.a(context, listener::onOptionsSelect);
        }

        public Builder setTitleText(String title) {
            builder.p0(title);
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
            return new OptionsPickerView(builder.M());
        }
    }

    private final b picker;

    OptionsPickerView(b picker) {
        this.picker = picker;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        picker.F(options1, options2);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        picker.setOnDismissListener(dialog -> listener.onDismiss(OptionsPickerView.this));
    }

    public void show() {
        picker.v();
    }
}
