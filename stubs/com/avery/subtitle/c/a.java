// Replacement for the avery subtitle library's OnSubtitleChangeListener (obfuscated c.a): c() gets
// the cue now due, or null between cues.
package com.avery.subtitle.c;

public interface a {
    void c(com.avery.subtitle.i.c subtitle);
}
