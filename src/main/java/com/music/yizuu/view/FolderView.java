/*
 * Screen contract that shows a list of device music folders.
 */
package com.music.yizuu.view;

import com.music.yizuu.ll.Folder;

import java.util.List;

public interface FolderView extends BaseView{

    void showFolders(List<Folder> folders);
}
