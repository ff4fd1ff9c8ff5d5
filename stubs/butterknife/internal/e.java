// Stands for butterknife.internal.Utils under a short obfuscated name: a = findRequiredView,
// b = findRequiredViewAsType, c = castView.
package butterknife.internal;

import android.view.View;

public final class e {

    private e() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T c(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
