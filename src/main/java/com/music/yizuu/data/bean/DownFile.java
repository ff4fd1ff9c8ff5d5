package com.music.yizuu.data.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of local files (the finished downloads, the ones still downloading).
 */
public class DownFile {
    private final String name;
    private final List<File> files = new ArrayList<>();

    public DownFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<File> getFiles() {
        return files;
    }
}
