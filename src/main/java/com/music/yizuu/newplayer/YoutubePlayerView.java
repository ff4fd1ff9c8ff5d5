/*
 * Embeds the web player in an HTML page loaded into the view, sends commands to it as javascript:
 * URLs, and gets events back through a Java object the page sees as Bridge. initialize must run
 * before any command: it enables scripts, registers the bridge and loads the page. The page calls
 * Bridge on its ready and state events, and every 500 ms with time, duration and loaded fraction;
 * Bridge stores the state and posts each listener call to the main thread.
 */
package com.music.yizuu.newplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.music.yizuu.data.newnet.BaseUrl;

/**
 * A video player in a WebView: a page holding the web player, driven by script calls, that tells
 * back its state (-1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued), ready,
 * current time, duration and loaded fraction.
 */
public class YoutubePlayerView extends WebView {

    /**
     * The %s takes the script address in initialize; %% escapes the percent signs for
     * String.format, giving a width and height of 100%.
     */
    private static final String PLAYER_PAGE = "<!DOCTYPE html><html><body style=\"margin:0;background:#000\">"
            + "<div id=\"player\"></div><script src=\"%s\"></script><script>"
            + "var player;function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%%',height:'100%%',"
            + "playerVars:{playsinline:1,controls:0},events:{onReady:function(){Bridge.onReady();"
            + "setInterval(function(){Bridge.onTime(player.getCurrentTime()||0,player.getDuration()||0,player.getVideoLoadedFraction()||0);},500);},"
            + "onStateChange:function(e){Bridge.onState(e.data);}}});}"
            + "</script></body></html>";

    public interface FloatListener {
        void onValue(float v);
    }

    /**
     * Bridge methods run on a WebView background thread, so every listener call is posted through
     * this main-thread handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FloatListener currentTimeListener;
    private FloatListener durationListener;
    private FloatListener loadedFractionListener;
    private Runnable onPlayerReady;
    private Runnable onPlaybackStateChange;
    /**
     * Stays -1 until the page reports its first state change.
     */
    private int playbackState = -1;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), "Bridge");
        String base = BaseUrl.page("https://www.youtube.com/");
        loadDataWithBaseURL(base, String.format(PLAYER_PAGE, BaseUrl.page("https://www.youtube.com/iframe_api")), "text/html", "utf-8", null);
    }

    public void setCurrentTimeListener(FloatListener listener) {
        currentTimeListener = listener;
    }

    public void setDurationListener(FloatListener listener) {
        durationListener = listener;
    }

    public void setVideoLoadedFractionListener(FloatListener listener) {
        loadedFractionListener = listener;
    }

    public void setOnPlayerReadyRunnable(Runnable runnable) {
        onPlayerReady = runnable;
    }

    public void setOnPlaybackStateChange(Runnable runnable) {
        onPlaybackStateChange = runnable;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void loadVideo(String videoId) {
        // Single quotes are removed from the id so it cannot end the quoted script literal.
        run("player.loadVideoById('" + videoId.replace("'", "") + "')");
    }

    public void playVideo() {
        run("player.playVideo()");
    }

    public void pauseVideo() {
        run("player.pauseVideo()");
    }

    public void seekTo(int seconds, boolean allowSeekAhead) {
        run("player.seekTo(" + seconds + "," + allowSeekAhead + ")");
    }

    /**
     * pauseTimers acts on every WebView in the process, not only this one.
     */
    public void onHostPause() {
        pauseTimers();
    }

    public void onHostResume() {
        resumeTimers();
    }

    private void run(String script) {
        // Wraps the call in a check that the player exists and has the method: for
        // "player.playVideo()" the text from index 7 to the first parenthesis is "playVideo", so a
        // command sent before the page has made its player does nothing.
        loadUrl("javascript:if(window.player&&player." + script.substring(7, script.indexOf('(')) + "){" + script + "}");
    }

    private void post(final FloatListener listener, final float value) {
        // An unset listener drops the value.
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onValue(value);
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void onReady() {
            if (onPlayerReady != null) handler.post(onPlayerReady);
        }

        @JavascriptInterface
        public void onState(int state) {
            playbackState = state;
            if (onPlaybackStateChange != null) handler.post(onPlaybackStateChange);
        }

        @JavascriptInterface
        public void onTime(float current, float duration, float loadedFraction) {
            post(currentTimeListener, current);
            post(durationListener, duration);
            post(loadedFractionListener, loadedFraction);
        }
    }
}
