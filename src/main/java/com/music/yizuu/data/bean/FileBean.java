package com.music.yizuu.data.bean;

/**
 * A file in a pick list: its name and absolute path.
 */
public class FileBean {
    private String fileName;
    private String absPath;

    public FileBean(String fileName, String absPath) {
        this.fileName = fileName;
        this.absPath = absPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAbsPath() {
        return absPath;
    }
}
