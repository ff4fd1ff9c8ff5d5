// Replacement for the avery subtitle library's OnSubtitleChangeListener: c() gets
// the cue now due, or null between cues.
package com.avery.subtitle.c;

public interface OnSubtitleChangeListener {
    void c(com.avery.subtitle.i.c subtitle);
}
