// Replacement for the avery subtitle library's subtitle engine (obfuscated b): a small working SRT
// reader. a() binds the player, u() sets the forward/delay offset in seconds (t() in milliseconds), setSubtitlePath()
// reads the file off the main thread and reports the cues, start() follows the player's position
// and reports each change of cue.
package com.avery.subtitle;

import android.os.Handler;
import android.os.Looper;

import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.Player;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b {
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");
    private static final long TICK_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;
    private long offsetMs;
    private List<c> cues = new ArrayList<>();
    private c current;
    private com.avery.subtitle.c.OnSubtitlePreparedListener preparedListener;
    private com.avery.subtitle.c.OnSubtitleChangeListener changeListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            c due = find(player.getCurrentPosition() + offsetMs);
            if (due != current) {
                current = due;
                if (changeListener != null) {
                    changeListener.c(due);
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void a(Player player) {
        this.player = player;
    }

    /** forward shows the cues that many seconds earlier, delay that many later. */
    public void u(double forward, double delay) {
        offsetMs = (long) ((forward - delay) * 1000);
    }

    /** offsetMs later shows the cues that much earlier, as u(offsetMs / 1000.0, 0). */
    public void t(long offsetMs) {
        this.offsetMs = offsetMs;
    }

    public void setOnSubtitlePreparedListener(com.avery.subtitle.c.OnSubtitlePreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSubtitleChangeListener(com.avery.subtitle.c.OnSubtitleChangeListener listener) {
        changeListener = listener;
    }

    public void setSubtitlePath(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<c> list;
                try {
                    list = parse(path);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cues = list;
                        if (preparedListener != null) {
                            preparedListener.b(list);
                        }
                    }
                });
            }
        }).start();
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        player = null;
    }

    private c find(long positionMs) {
        for (c cue : cues) {
            if (positionMs >= cue.start && positionMs < cue.end) {
                return cue;
            }
        }
        return null;
    }

    static List<c> parse(String path) throws IOException {
        List<c> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            c cue = null;
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIMES.matcher(line);
                if (m.find()) {
                    cue = new c();
                    cue.start = millis(m, 1);
                    cue.end = millis(m, 5);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    if (cue != null) {
                        cue.e = text.toString();
                        list.add(cue);
                        cue = null;
                    }
                } else if (cue != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line.trim());
                }
            }
            if (cue != null) {
                cue.e = text.toString();
                list.add(cue);
            }
        }
        return list;
    }

    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
