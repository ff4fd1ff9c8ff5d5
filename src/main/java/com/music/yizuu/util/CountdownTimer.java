package com.music.yizuu.util;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until the time is up (the sleep timer's remaining time).
 */
public abstract class CountdownTimer extends CountDownTimer {

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
