// Stands for butterknife.internal.DebouncingOnClickListener under its short obfuscated name, with
// the click handed on as a(View).
package butterknife.internal;

import android.view.View;

public abstract class c extends DebouncingOnClickListener {

    @Override
    public void doClick(View v) {
        a(v);
    }

    public abstract void a(View v);
}
