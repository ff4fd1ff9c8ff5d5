// Stands for butterknife.internal.Utils under a short obfuscated name: e = findRequiredView,
// f = findRequiredViewAsType.
package butterknife.internal;

import android.view.View;

public final class f_2 {

    private f_2() {
    }

    public static View e(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T f(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
