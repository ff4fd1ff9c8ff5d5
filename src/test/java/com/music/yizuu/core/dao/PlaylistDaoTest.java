/*
 * Inserts playlists for two users, replaces the first user's type-2 playlists with two new ones
 * and renames one by id, then reads both users back.
 */
package com.music.yizuu.core.dao;

import static org.junit.Assert.assertEquals;

import com.music.yizuu.mvc.model.UserPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Playlists saved through the app's DAO land in its SQLite store and are read back per user. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDaoTest {

    private static UserPlaylist playlist(String uid, String id, String name) {
        UserPlaylist p = new UserPlaylist();
        p.uid = uid;
        p.playlist_id = id;
        p.name = name;
        p.playlistType = 2;
        return p;
    }

    @Test
    public void replacedPlaylistsAreReadBackAndRenamed() {
        PlaylistDao.insert(playlist("u1", "old", "Old"));
        PlaylistDao.insert(playlist("u2", "p9", "Other's"));
        // Replacing u1's type-2 playlists drops old, so u1 ends with p1 and p2 while u2's p9
        // stays. The quoted name checks that apostrophes and double quotes are stored unchanged.
        PlaylistDao.replacePlaylists("u1", 2, Arrays.asList(playlist("u1", "p1", "Mine"), playlist("u1", "p2", "It's \"quoted\"")));
        PlaylistDao.updateName("u1", 2, "Renamed", "p1");

        List<UserPlaylist> mine = PlaylistDao.queryAll("u1");
        assertEquals(2, mine.size());
        // The assertions expect rows in the order they were given to replacePlaylists.
        assertEquals("Renamed", mine.get(0).name);
        assertEquals("It's \"quoted\"", mine.get(1).name);
        assertEquals(1, PlaylistDao.queryAll("u2").size());
    }
}
