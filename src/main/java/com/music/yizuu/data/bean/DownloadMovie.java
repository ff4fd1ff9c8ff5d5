/*
 * Describes one download as a row of the downmoviebean table mapped by the LiteOrm annotations,
 * and is also Serializable. The id is assigned by auto increment on insert, and movie_id is stored
 * under the column name held in COLUMN_MOVIEID so queries can use the same constant. Live transfer
 * fields (downStatus, speed, totalSize, loadingLength, progress) are refreshed from another
 * instance through setData or setDataProgress, while getAddress and setAddress wrap local_address.
 */
package com.music.yizuu.data.bean;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 预约下载
 */
@Table("downmoviebean")
public class DownloadMovie implements Serializable {
    /**
     * Stays 0 on a new object until the row is inserted; the ORM then assigns the next
     * auto-increment value, so new rows should not get one by hand.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public String title, downPosterUrl;
    public String fileName;
    public String downUrl;
    public String path;
    public int type;// 0电影  1tv  2xm  3短剧
    public long listId;//播放列表
    public String local_address;
    private String videoType;//1720p 2360p 3APP_MODE 4OldMode 5存为MP3音频
    public int videoFormat;//格式
    public int downStatus;//1开始 2暂停 3下载中 4下载完成   SUCCESS:1，STOP:2 ,DOWN_ING:3,FINISH:4

    public long totalSize;
    public long loadingLength;
    public long speed;
    /**
     * Starts at 0 and is copied only by setDataProgress, never by setData.
     */
    private int progress = 0;

    public String local_poster_address;

    /**
     * The annotation names the column through COLUMN_MOVIEID so the stored name and the query code
     * share one value.
     */
    @Column(COLUMN_MOVIEID)
    private String movie_id;

    public int videofrom = 0;

    /**
     * New rows take false as the column default when no value is written.
     */
    @Default("false")
    private boolean isRead;
    public int playingType;
    //记录播放信息，<=0则播放最新剧集，>0则播放指定剧集
    public int isPlayNowUrlType;
    public String isPlayv_360p;
    public String isPlayv_720p;

    /**
     * 插入数据库解析线路记录
     */
    public String error_Analytical_Info;

    /**
     * The only constructor; fields start at their declared values, so progress and videofrom are 0
     * and every string is null.
     */
    public DownloadMovie() {
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getLoadingLength() {
        return loadingLength;
    }

    public void setLoadingLength(long loadingLength) {
        this.loadingLength = loadingLength;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getError_Analytical_Info() {
        return error_Analytical_Info;
    }

    public void setError_Analytical_Info(String error_Analytical_Info) {
        this.error_Analytical_Info = error_Analytical_Info;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    private String stringSpare1;
    private String stringSpare2;
    private String stringSpare3;
    private String stringSpare4;
    private long Spare1;
    private long Spare2;
    private long Spare3;
    private long Spare4;

    /**
     * The annotation on movie_id reads this constant, so changing its text renames the stored
     * column as well as the name queries use.
     */
    public static final String COLUMN_MOVIEID = "movie_id";

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getStringSpare1() {
        return stringSpare1;
    }

    public void setStringSpare1(String stringSpare1) {
        this.stringSpare1 = stringSpare1;
    }

    public String getStringSpare2() {
        return stringSpare2;
    }

    public void setStringSpare2(String stringSpare2) {
        this.stringSpare2 = stringSpare2;
    }

    public String getStringSpare3() {
        return stringSpare3;
    }

    public void setStringSpare3(String stringSpare3) {
        this.stringSpare3 = stringSpare3;
    }

    public String getStringSpare4() {
        return stringSpare4;
    }

    public void setStringSpare4(String stringSpare4) {
        this.stringSpare4 = stringSpare4;
    }


    /**
     * Never returns null: a null or an empty local_address both give "", so callers can test the
     * result with isEmpty alone.
     */
    public String getAddress() {
        if (!TextUtils.isEmpty(local_address))
            return local_address;
        else return "";
    }

    /**
     * Refreshes the transfer state from downloadMovie: status, speed, both sizes and type. Title,
     * id, paths and progress stay untouched, so the object keeps its identity while its counters
     * change; use setDataProgress when progress must follow too. A null argument throws
     * NullPointerException.
     */
    public void setData(DownloadMovie downloadMovie) {
        downStatus = downloadMovie.getDownStatus();
        speed = downloadMovie.speed;
        totalSize = downloadMovie.getTotalSize();
        loadingLength = downloadMovie.getLoadingLength();
        type = downloadMovie.type;
    }

    /**
     * Copies the same fields as setData, and progress as well.
     */
    public void setDataProgress(DownloadMovie downloadMovie) {
        progress = downloadMovie.getProgress();
        downStatus = downloadMovie.getDownStatus();
        speed = downloadMovie.speed;
        totalSize = downloadMovie.getTotalSize();
        loadingLength = downloadMovie.getLoadingLength();
        type = downloadMovie.type;
    }

    /**
     * Writes local_address directly, so an empty string here makes getAddress return "" exactly as
     * null does.
     */
    public void setAddress(String address) {
        this.local_address = address;
    }

}
