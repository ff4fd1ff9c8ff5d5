package com.music.yizuu.data.bean;

import java.util.List;

/**
 * One titled section of the downloads screen (videos, audio, other audio) with its items.
 */
public class DownloadGroup {
    private String name;
    private List<DownloadItem> dvbList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DownloadItem> getDvbList() {
        return dvbList;
    }

    public void setDvbList(List<DownloadItem> dvbList) {
        this.dvbList = dvbList;
    }
}
