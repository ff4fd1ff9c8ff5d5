/*
 * A mutable holder for one folder row, with private fields and get/set pairs. songCount starts at
 * 0 and check starts at false until they are set.
 */
package com.music.yizuu.data.bean;

/**
 * A folder of the device that holds local songs, as the folder list shows it.
 */
public class FolderInfo {

    private String folderName;
    private String folderPath;
    private int songCount;
    /**
     * A selection flag that the folder list toggles through setCheck.
     */
    private boolean check;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
