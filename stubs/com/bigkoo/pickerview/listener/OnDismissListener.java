// Stands for Android-PickerView's listener.OnDismissListener (the library is not served): hears
// that the picker closed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
