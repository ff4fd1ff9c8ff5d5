// Thin alias of greenrobot EventBus under its obfuscated name: f() is getDefault(), q(event) is post.
package org.greenrobot.eventbus;

public class c {
    private static final c DEFAULT = new c();

    public static c f() {
        return DEFAULT;
    }

    public void q(Object event) {
        EventBus.getDefault().post(event);
    }
}
