/*
 * Screen contract for showing files, scanned files and a text message.
 */
package com.music.yizuu.view;

import java.io.File;
import java.util.List;

public interface FileView extends BaseView {

    void showFiles(List<File> files);

    void showScannedFiles(List<File> scannedFiles);

    void showMessage(String msg);

}
