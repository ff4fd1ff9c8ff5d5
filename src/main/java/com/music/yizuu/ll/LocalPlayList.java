/*
 * Database entity for a playlist (name, defExtra, type, folderPath) whose tracks load lazily as
 * LocalMusic rows through the attached DaoSession. Persistence methods delegate to the
 * LocalPlayListDao set by __setDaoSession and throw DaoException while the entity is detached. The
 * constructor does not set cover or songNumber; they are filled only through setters or, for
 * cover, direct field access.
 */
package com.music.yizuu.ll;

import com.music.yizuu.ll.db.greendao.DaoSession;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class LocalPlayList implements Serializable {

    private String name;

    private String defExtra;

    private int type;
    private String folderPath;

    private Long id;
    private transient DaoSession daoSession;

    /**
     * Public, so it can be assigned directly as well as through setCover.
     */
    public String cover;

    private transient LocalPlayListDao localPlayListDao;

    private static final long serialVersionUID = 536871008L;


    private List<LocalMusic> localMusics;
    /**
     * Count stored by callers; it is not derived from localMusics and can differ from that list's
     * size.
     */
    private int songNumber;

    /**
     * Leaves cover null, songNumber 0 and localMusics unloaded, so tracks are fetched on the first
     * getLocalMusics call.
     */
    public LocalPlayList(Long id, String name, String defExtra, int type, String folderPath) {
        this.id = id;
        this.name = name;
        this.defExtra = defExtra;
        this.type = type;
        this.folderPath = folderPath;
    }

    public String getFolderPath(){
        return folderPath;
    }
    public void setFolderPath(String folderPath){
        this.folderPath = folderPath;
    }

    public LocalPlayList() {
        }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * On the first call, loads tracks for this playlist's id through LocalMusicDao, with the query
     * outside the lock. If threads race, the first assigned list is kept. Later calls reuse the
     * cache until resetLocalMusics clears it.
     */
    public List<LocalMusic> getLocalMusics() {
        if (localMusics == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocalMusic> localMusicList = daoSession.getLocalMusicDao().queryLocalPlayListLocalMusics(id);
            synchronized (this) {
                if(localMusics == null) {
                    localMusics = localMusicList;
                }
            }
        }
        return localMusics;
    }

    public void setLocalMusics(List<LocalMusic> localMusics) {
        this.localMusics = localMusics;
    }

    public String getDefExtra() {
        return defExtra;
    }

    public void setDefExtra(String defExtra) {
        this.defExtra = defExtra;
    }

    public synchronized void resetLocalMusics() {
        localMusics = null;
    }

    public void delete() {
        if (localPlayListDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localPlayListDao.delete(this);
    }

    /** Re-read the object from the database. */
    public void refresh() {
        if (localPlayListDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localPlayListDao.refresh(this);
    }

    public void update() {
        if (localPlayListDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        localPlayListDao.update(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSongNumber(int songNumber){
        this.songNumber = songNumber;
    }
    public int getSongNumber(){
        return songNumber;
    }

    public void setCover(String cover){
        this.cover = cover;
    }
    public String getCover(){
        return cover;
    }

    /**
     * A null session detaches the entity and nulls the DAO as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        localPlayListDao = daoSession != null ? daoSession.getLocalPlayListDao() : null;
    }
}
