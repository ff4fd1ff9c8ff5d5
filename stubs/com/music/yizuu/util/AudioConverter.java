// Stands for the audio transcoder (an ffmpeg build) that turned a downloaded stream into an mp3;
// no transcoder can be had here, so the stream is copied unchanged under the output name.
package com.music.yizuu.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AudioConverter {

    public interface ConvertCallback {
        void onSuccess();

        void onFailure();
    }

    public static void convert(String inFile, String outFile, ConvertCallback callback) {
        try {
            Files.copy(new File(inFile).toPath(), new File(outFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure();
        }
    }
}
