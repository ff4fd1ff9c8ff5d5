/*
 * Database entity for one local audio track: name, file path, duration, size, last-modified value,
 * leaderId and defExtra. It also holds a lazily loaded list of the LocalPlayList rows linked to
 * it. Persistence calls go through the LocalMusicDao taken from the DaoSession given to
 * __setDaoSession; until then, delete, refresh, update and the first getPlayLists call throw
 * DaoException. Session and DAO are transient, so a deserialized instance must be attached again.
 */
package com.music.yizuu.ll;

import com.music.yizuu.ll.db.greendao.DaoSession;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalMusic implements Serializable {

    private String name;
    private String localPath;
    
    private String defExtra;
    
    private long duration;
    private long fileSize;
    private long lastModify;
    private Long leaderId;
    private Long id;
    private transient DaoSession daoSession;

    private transient LocalMusicDao localMusicDao;

    private static final long serialVersionUID = 536871008L;


    /**
     * Cache for getPlayLists; it is null until loaded and again after resetPlayLists.
     */
    private List<LocalPlayList> playLists;

    /**
     * Parameter order differs from field declaration order: id and leaderId come first and
     * defExtra comes last, so callers passing arguments by position must follow this signature.
     */
    public LocalMusic(Long id, Long leaderId, String name, String localPath, long duration, long fileSize, long lastModify, String defExtra) {
        this.id = id;
        this.leaderId = leaderId;
        this.name = name;
        this.localPath = localPath;
        this.duration = duration;
        this.fileSize = fileSize;
        this.lastModify = lastModify;
        this.defExtra = defExtra;
    }

    public LocalMusic() {
        }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The playlist query by this track's id runs before the lock is taken; if two threads race,
     * the list assigned first is kept and the other is dropped. Because the result is cached,
     * playlist links changed in the database afterwards are not seen until resetPlayLists is
     * called.
     */
    public List<LocalPlayList> getPlayLists() {
        if (playLists == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocalPlayList> localPlayListList = daoSession.getLocalPlayListDao().queryLocalMusicPlayLists(id);
            synchronized (this) {
                if(playLists == null) {
                    playLists = localPlayListList;
                }
            }
        }
        return playLists;
    }

    public void setPlayLists(List<LocalPlayList> playLists) {
        this.playLists = playLists;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDefExtra() {
        return defExtra;
    }

    public void setDefExtra(String defExtra) {
        this.defExtra = defExtra;
    }

    /**
     * Synchronized to match the locked assignment in getPlayLists, so clearing and first
     * assignment do not interleave.
     */
    public synchronized void resetPlayLists() {
        playLists = null;
    }

    public void delete() {
        if (localMusicDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localMusicDao.delete(this);
    }

    /** Re-read the object from the database. */
    public void refresh() {
        if (localMusicDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localMusicDao.refresh(this);
    }

    public void update() {
        if (localMusicDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localMusicDao.update(this);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    /**
     * Keeps the DAO in step with the session; a null session also nulls the DAO, detaching the
     * entity.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        localMusicDao = daoSession != null ? daoSession.getLocalMusicDao() : null;
    }
}
