package com.music.yizuu.newplayer.util;

public class ExceptionUtils {

    /**
     * True when the throwable or any of its causes is an instance of one of the given types.
     */
    public static boolean containsAny(Throwable throwable, Class<?>... types) {
        Throwable current = throwable;
        while (current != null) {
            for (Class<?> type : types) {
                if (type.isInstance(current)) {
                    return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }
}
