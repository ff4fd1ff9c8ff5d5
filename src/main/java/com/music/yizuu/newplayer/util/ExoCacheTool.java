/*
 * Manages one lazily created ExoPlayer SimpleCache and a JSON list of id, url and expected-size
 * records kept in preferences under SP_KEY. updateCacheData fetches content info for a url inside
 * ThreadUtils.runScheduled, saves the reported content length as that id's record and marks the id
 * in successIds. On failure it retries, up to seven times, with a 5 s sleep, and skips a retry
 * that comes within 4.5 s of the last one. checkPreload later reads the stored record and compares
 * its size with the bytes ExoPlayer reports cached for the url. clearCache empties both possible
 * cache folders and blanks the stored JSON.
 */
package com.music.yizuu.newplayer.util;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.music.yizuu.base.App;
import com.music.yizuu.core.callbacks.HttpHelper;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.mvc.model.ContentInfo;
import com.music.yizuu.n.bean.ExoCacheItemBean;
import com.music.yizuu.n.bean.ExoCacheBean;
import com.music.yizuu.n.bean.NoteInfoBean;
import com.music.yizuu.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ExoPlayer本地视频缓存 工具类
 *
 * 包含方法：
 * 设置预载缓存，
 * 向本地sp更新存储下载情况，
 * 验证缓存文件是否与存储数据一致
 *
 */

public class ExoCacheTool {

    public static String TAG = ExoCacheTool.class.getSimpleName();

    /**
     * 缓存文件目录名称
     */
    public static String CACHE_DIR_NAME = "ExoCache";

    /**
     * Exo设置的缓存最大容量
     */
    public static long MAX_CACHE_SIZE = (1024 * 1024) * 500;

    /**
     * Created on the first getCache call and reused afterwards, so all callers share one cache
     * over the same folder.
     */
    private static SimpleCache cache;

    /**
     * sp的key值
     */
    public static String SP_KEY = "CacheSpKey";

    /**
     * 成功缓存记录 key:id
     */
    private static Map<String, String> successIds = new HashMap<>();

    /**
     * Returns the live static map, so callers change the shared state directly.
     */
    static Map getSuccessIds() {
        return successIds;
    }

    /**
     * 清空数据及缓存记录
     */
    public static void clearCache() {
        LogUtils.debug(TAG, "清空数据和缓存记录开始!");
        File externalCacheDir = App.getAppContext().getExternalCacheDir();
        // Android returns null from getExternalCacheDir when external storage is unavailable, and
        // the external path is then skipped.
        String sdCardCacheDir = externalCacheDir == null ? null : externalCacheDir.getAbsolutePath()
                + File.separator + CACHE_DIR_NAME;
        String rootCacheDir = App.getAppContext().getCacheDir().getAbsolutePath()
                + File.separator + CACHE_DIR_NAME;
        if (sdCardCacheDir != null) {
            deleteRecursively(sdCardCacheDir);
        }
        deleteRecursively(rootCacheDir);

        PrefsUtil.putString(App.getAppContext(), SP_KEY, "");
        LogUtils.debug(TAG, "清空数据和缓存记录结束!");
    }

    /**
     * Deletes everything under path depth-first but keeps the directory at path itself. Each
     * subdirectory is emptied before its own delete, because File.delete fails on a non-empty
     * directory. Returns false only when path does not exist.
     */
    private static boolean deleteRecursively(String path) {
        LogUtils.info(TAG, "删除的目录：" + path);
        File dir = new File(path);
        if (!dir.exists()) {
            LogUtils.info(TAG, "The dir are not exists!");
            return false;
        }
        for (String file : dir.list()) {
            File item = new File(path, file);
            if (item.isDirectory()) {
                String abPath = item.getAbsolutePath();
                deleteRecursively(abPath);
                item.delete();
            } else {
                boolean rst = item.delete();
                if (!rst) {
                    LogUtils.info(TAG, "Failed to delete " + file);
                }
            }
        }
        return true;
    }

    /**
     * Per id, how many retries have been scheduled since the last success.
     */
    private static Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Per id, holds in its time field when the last retry was scheduled; updateCacheInternal
     * measures the 4.5 s gap from it.
     */
    private static Map<String, NoteInfoBean> retryInfos = new HashMap<>();

    /**
     * Parses the whole stored JSON on every call and returns the first record whose id matches. It
     * returns null for an empty preference, for no match, or when any exception is caught, such as
     * a parse error or a null id.
     */
    private static ExoCacheItemBean findRecord(String id) {
        ExoCacheItemBean resultBean = null;
        try {
            String storedJson = PrefsUtil.getString(App.getAppContext(), SP_KEY, "");
            if (TextUtils.isEmpty(storedJson)) {
                return null;
            }
            ExoCacheBean cacheItemList = JsonUtils.fromJson(storedJson, ExoCacheBean.class);
            for (ExoCacheItemBean item : cacheItemList.data) {
                if (id.equals(item.id)) {
                    resultBean = item;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Uses the external app cache when external storage is mounted and the internal cache
     * otherwise, and creates the ExoCache folder if it is missing.
     */
    private static File getCacheDirectory() {
        String location;
        boolean externalStorageAvailable = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (externalStorageAvailable) {
            location = App.getAppContext().getExternalCacheDir().getAbsolutePath()
                    + File.separator + CACHE_DIR_NAME;
        } else {
            location = App.getAppContext().getCacheDir().getAbsolutePath()
                    + File.separator + CACHE_DIR_NAME;
        }
        File cacheFile = new File(location);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return cacheFile;
    }

    /**
     * 获取默认的缓存实例。
     *
     * @return 缓存实例。
     */
    public static SimpleCache getCache() {
        if (cache == null) {
            File cacheFile = getCacheDirectory();
            LogUtils.info(TAG, "[cacheFile path]:" + cacheFile.getAbsolutePath());
            cache = new SimpleCache(cacheFile, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));
        }
        return cache;
    }

    /**
     * 设置Cache 存储于sp中Item信息
     *
     * @param id 请求视频id
     * @param videoUrl 请求视频路径
     * @param fileSize 文件大小
     *
     */
    private static void saveCacheItem(String id, String videoUrl, long fileSize) {
        LogUtils.info(TAG, "...setCacheItemBean 【start】...");
        LogUtils.info(TAG, "[id]:" + id);
        LogUtils.info(TAG, "[videoUrl]:" + videoUrl);
        LogUtils.info(TAG, "[fileSize]:" + fileSize);
        ExoCacheItemBean record = new ExoCacheItemBean();
        record.id = id;
        record.videoUrl = videoUrl;
        record.fileSize = fileSize;
        String cacheData = "";
        String storedJson = PrefsUtil.getString(App.getAppContext(), SP_KEY, "");
        boolean isCacheDataEmpty = TextUtils.isEmpty(storedJson);
        // 缓存数据为空
        if (isCacheDataEmpty) {
            ExoCacheBean listObj = new ExoCacheBean();
            List<ExoCacheItemBean> listItem = new ArrayList<>();
            listItem.add(record);
            listObj.data = listItem;
            cacheData = JsonUtils.toJson(listObj);
        } // 缓存数据不为空，更新缓存数据
        else {
            ExoCacheBean listObj = JsonUtils.fromJson(storedJson, ExoCacheBean.class);
            List<ExoCacheItemBean> listItem = listObj.data;
            // 按id去重，新记录覆盖旧记录
            Map<String, ExoCacheItemBean> recordsById = new HashMap<>();
            for (ExoCacheItemBean item : listItem) {
                recordsById.put(item.id, item);
            }
            recordsById.put(record.id, record);

            List<ExoCacheItemBean> newListItem = new ArrayList<>();
            Collection<ExoCacheItemBean> values = recordsById.values();
            Iterator<ExoCacheItemBean> iterator = values.iterator();
            while (iterator.hasNext()) {
                ExoCacheItemBean next = iterator.next();
                newListItem.add(next);
            }
            listObj.data = newListItem;
            cacheData = JsonUtils.toJson(listObj);
        }
        PrefsUtil.putString(App.getAppContext(), SP_KEY, cacheData);
        LogUtils.info(TAG, "...setCacheItemBean 【end】...");
    }

    /**
     * 验证是否有缓存文件，并且与缓存文件实际大小是否一致
     *
     * @param id 请求的信息id，用于检索sp中的缓存数据
     * @param callback 返回回调
     */
    public static void checkPreload(final String id, final ObjectResultCallback callback) {
        // Reports onSuccess(0, record) or onFailure(-1, message). Only an exact byte match
        // succeeds, so a partial download fails: a stored size of 3,000,000 against 2,999,000
        // cached bytes is a failure.
        LogUtils.info(TAG, "setPreload...");
        ExoCacheItemBean record = findRecord(id);
        if (record == null) {
            callback.onFailure(-1, "【id = " + id + "】无缓存记录");
            return;
        }

        // 使用存储的文件大小跟已缓存字节数比较
        long fileSize = record.fileSize;
        String videoUrl = record.videoUrl;

        LogUtils.info(TAG, "文件缓存播放地址 videoUrl:" + videoUrl);
        LogUtils.info(TAG, "文件大小 fileSize:" + fileSize);

        try {
            // 获取已缓存的字节数
            DataSpec dataSpec = new DataSpec(Uri.parse(videoUrl), 0, MAX_CACHE_SIZE, null);
            CacheKeyFactory cacheKeyFactory = CacheUtil.DEFAULT_CACHE_KEY_FACTORY;
            Pair<Long, Long> cached = CacheUtil.getCached(dataSpec, getCache(), cacheKeyFactory);
            LogUtils.info(TAG, "【setPreload】...CacheUtil.getCached...");
            Long hasCachedBytes = cached.second;
            // A null count is treated as 0 cached bytes; a stored size of 0 is then the only size
            // that matches.
            Long hasCache = (hasCachedBytes != null) ? hasCachedBytes : 0;
            boolean hasMatch = fileSize == hasCache;
            if (hasMatch) {
                callback.onSuccess(0, record);
            } else {
                callback.onFailure(-1, "文件大小与缓存大小不一致");
            }
        } catch (Exception e) {
            callback.onFailure(-1, "比较缓存文件大小时出现异常：" + e.toString());
        }
    }

    /**
     * 从server端请求信息，检验是否有缓存文件并更新本地缓存数据信息
     *
     * @param id 请求的信息id
     * @param url 请求的地址
     */
    public static void updateCacheData(final String id, final String url) {
        LogUtils.info(TAG, "....setUpdateCacheData....[id = " + id + "]");

        ExoCacheItemBean record = findRecord(id);
        // 如果sp里无缓存记录，在succes里面删除
        if (record == null) {
            LogUtils.info(TAG, "[id = " + id + "]..sp里无缓存记录，从内存 sucessNotesMap 里移除成功记录..");
            successIds.remove(id);
        }

        updateCacheInternal(true, id, url); // 外部
    }

    /**
     * isOuter only changes the log text. Retries call this method again with false.
     */
    private static void updateCacheInternal(boolean isOuter, final String id, final String url) {
        String outerOrInner = isOuter ? "外部调用" : "内部调用";
        LogUtils.info(TAG, ".." + outerOrInner + "..updateCacheData....[id]:" + id + ", [url]:" + url);
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                // A null or empty response counts as a failure.
                String jsonStr = HttpHelper.testConnectionWithTag(TAG, url);
                if (jsonStr != null && jsonStr.length() > 0) {
                    ContentInfo contentInfo = JsonUtils.fromJson(jsonStr, ContentInfo.class);
                    // The server-reported content length becomes the expected size that
                    // checkPreload compares against.
                    long fileSize = contentInfo.contentLength;
                    saveCacheItem(id, url, fileSize);
                    getSuccessIds().put(id, "...");
                    // Clearing retry state lets a later failure start again from zero retries.
                    retryCounts.remove(id);
                    retryInfos.remove(id);
                    LogUtils.info(TAG, "[id = " + id + "],更新本地缓存成功...");
                } else {
                    LogUtils.info(TAG, "...update..onFailed..");
                    // An id that has already succeeded ignores a later failure and schedules no
                    // retry.
                    if (getSuccessIds().containsKey(id)) {
                        LogUtils.info(TAG, "[id = " + id + "]..成功记录里面却包含了失败的id, 视为成功..");
                        return;
                    }
                    // 重新请求更新本地缓存
                    int retryCount = retryCounts.containsKey(id)
                            ? retryCounts.get(id) : 0;
                    // Counts run 1 to 7: at count 6 one more retry runs, and at 7 it stops, giving
                    // at most seven retries after the first attempt.
                    if (retryCount > 6) {
                        LogUtils.info(TAG, "[id = " + id + "]..更新本地缓存失败...");
                        return;
                    }
                    NoteInfoBean retryInfo = retryInfos.containsKey(id)
                            ? retryInfos.get(id) : null;
                    if (retryInfo == null) {
                        retryInfo = new NoteInfoBean();
                    }
                    long lastTime = retryInfo.time;
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - lastTime;
                    // A chained retry sleeps 5000 ms, which is more than 4500, so it passes this
                    // check. A separate call for the same id made within 4.5 s of a scheduled
                    // retry stops here.
                    if (diff < 4500) { // 距上次重试不足4.5秒则不再重试
                        LogUtils.info(TAG, "...时间差小于5秒...");
                        return;
                    }

                    retryCount++;
                    retryCounts.put(id, retryCount);
                    retryInfo.time = currentTime;
                    retryInfos.put(id, retryInfo);

                    LogUtils.info(TAG, "[id = " + id + "]...第[" + retryCount + "]次重新尝试更新本地缓存数据...");
                    // tryAgain
                    try {
                        // The sleep blocks the thread running this task before the retry is
                        // scheduled. An interrupt ends the chain with the incremented count kept.
                        Thread.sleep(5000);
                        updateCacheInternal(false, id, url);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
