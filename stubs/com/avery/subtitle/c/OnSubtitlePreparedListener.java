// Replacement for the avery subtitle library's OnSubtitlePreparedListener: b() gets
// the cues read from the file.
package com.avery.subtitle.c;

import java.util.List;

public interface OnSubtitlePreparedListener {
    void b(List<com.avery.subtitle.i.c> list);
}
