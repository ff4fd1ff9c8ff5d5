// Replacement for the avery subtitle library's cue model (obfuscated i.c): one SRT entry, shown
// from start to end (milliseconds); e is its text.
package com.avery.subtitle.i;

public class c {
    public long start;
    public long end;
    public String e;
}
