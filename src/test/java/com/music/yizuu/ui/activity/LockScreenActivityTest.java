/*
 * Runs a lock screen through its full lifecycle up to destroy, then checks that the process-wide
 * RxBus subject is left with no observers.
 */
package com.music.yizuu.ui.activity;

import static org.junit.Assert.assertFalse;

import com.shapps.mintubeapp.eventbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.Subject;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @Test
    public void aClosedLockScreenNoLongerListensToTheBus() {
        // The cast exposes hasObservers. The subject is taken before the activity exists so the
        // check reads the bus itself rather than the screen.
        Subject<Object, Object> bus = (Subject<Object, Object>) RxBus.getInstance().toObservable();
        Robolectric.buildActivity(LockScreenActivity.class).setup().pause().stop().destroy();
        // The bus outlives every screen: a closed lock screen leaves no subscriber on it.
        assertFalse(bus.hasObservers());
    }
}
