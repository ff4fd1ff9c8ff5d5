/*
 * Database entity for a folder (id, name, path) that can lazily load its LocalMusic rows and
 * delete, refresh or update itself. Those operations work only after __setDaoSession attaches a
 * session. The session and DAO fields are transient, so a deserialized copy arrives detached and
 * must be attached again.
 */
package com.music.yizuu.ll;

import com.music.yizuu.ll.db.greendao.DaoSession;
import com.music.yizuu.ll.db.greendao.FolderDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Folder implements Serializable {

    private String name;
    private String path;
    private Long id;
    private transient DaoSession daoSession;

    private transient FolderDao folderDao;

    private static final long serialVersionUID = 536871010L;


    /**
     * Cache for getMusicList, where null means not yet loaded. This field is not transient, so a
     * loaded list is carried along when the folder is serialized.
     */
    private List<LocalMusic> musicList;

    public Folder(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public Folder() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * On the first call, queries the session's LocalMusicDao by this folder's id outside the lock.
     * The synchronized block keeps whichever list was stored first, so if threads race, the later
     * query result is discarded and all callers see one list. Later calls return the cache without
     * touching the database.
     */
    public List<LocalMusic> getMusicList() {
        if (musicList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LocalMusic> localMusicList = daoSession.getLocalMusicDao().queryFolderMusicList(id);
            synchronized (this) {
                if(musicList == null) {
                    musicList = localMusicList;
                }
            }
        }
        return musicList;
    }

    public void setMusicList(List<LocalMusic> musicList) {
        this.musicList = musicList;
    }

    /**
     * Clears the cache so the next getMusicList call queries again. It locks the same monitor as
     * the assignment in getMusicList.
     */
    public synchronized void resetMusicList() {
        musicList = null;
    }

    public void delete() {
        if (folderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        folderDao.delete(this);
    }

    /** Re-read the object from the database. */
    public void refresh() {
        if (folderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        folderDao.refresh(this);
    }

    public void update() {
        if (folderDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        folderDao.update(this);
    }

    /**
     * Passing null detaches the entity; after that, delete, refresh, update and an uncached
     * getMusicList throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        folderDao = daoSession != null ? daoSession.getFolderDao() : null;
    }
}
