/*
 * Builds the greenDAO session for the local library. It makes one DaoConfig per DAO, each with a
 * session-scoped identity cache, then one DAO per entity. Each DAO is registered under its entity
 * class so the base session's generic methods can find it. createAllTables makes the four tables.
 */
package com.music.yizuu.ll.db.greendao;

import com.music.yizuu.ll.Folder;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of the local library database (songs, folders, playlists and the join between them).
 */
public class DaoSession extends AbstractDaoSession {

    private final LocalMusicDao localMusicDao;
    private final LocalPlayListDao localPlayListDao;
    private final MusicJoinPlayListDao musicJoinPlayListDao;
    private final FolderDao folderDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig musicConfig = new DaoConfig(db, LocalMusicDao.class);
        // With session scope, loading the same key twice in this session returns the same object,
        // so a change through one reference shows through the other.
        musicConfig.initIdentityScope(IdentityScopeType.Session);
        DaoConfig playListConfig = new DaoConfig(db, LocalPlayListDao.class);
        playListConfig.initIdentityScope(IdentityScopeType.Session);
        DaoConfig joinConfig = new DaoConfig(db, MusicJoinPlayListDao.class);
        joinConfig.initIdentityScope(IdentityScopeType.Session);
        DaoConfig folderConfig = new DaoConfig(db, FolderDao.class);
        folderConfig.initIdentityScope(IdentityScopeType.Session);
        // Each DAO is given this session, and FolderDao passes it on to every Folder it attaches.
        localMusicDao = new LocalMusicDao(musicConfig, this);
        localPlayListDao = new LocalPlayListDao(playListConfig, this);
        musicJoinPlayListDao = new MusicJoinPlayListDao(joinConfig, this);
        folderDao = new FolderDao(folderConfig, this);
        registerDao(LocalMusic.class, localMusicDao);
        registerDao(LocalPlayList.class, localPlayListDao);
        registerDao(MusicJoinPlayList.class, musicJoinPlayListDao);
        registerDao(Folder.class, folderDao);
    }

    /**
     * With ifNotExists true, FolderDao.createTable adds IF NOT EXISTS, so calling it on an
     * existing table is harmless. With false, the call fails when the table already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LocalMusicDao.createTable(db, ifNotExists);
        LocalPlayListDao.createTable(db, ifNotExists);
        MusicJoinPlayListDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
    }

    public LocalMusicDao getLocalMusicDao() {
        return localMusicDao;
    }

    public LocalPlayListDao getLocalPlayListDao() {
        return localPlayListDao;
    }

    public MusicJoinPlayListDao getMusicJoinPlayListDao() {
        return musicJoinPlayListDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }
}
