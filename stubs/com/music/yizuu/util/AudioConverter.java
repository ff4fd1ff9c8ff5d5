// Stands for the audio transcoder (an ffmpeg build) that turned a downloaded stream into an mp3:
// it hands on to the served JAVE transcoder (ws.schild jave-core, with the ffmpeg builds of
// jave-nativebin-linux64 and jave-nativebin-linux-arm64), which encodes the file as mp3.
package com.music.yizuu.util;

import java.io.File;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

public class AudioConverter {

    public interface ConvertCallback {
        void onSuccess();

        void onFailure();
    }

    public static void convert(String inFile, String outFile, ConvertCallback callback) {
        try {
            AudioAttributes audio = new AudioAttributes();
            audio.setCodec("libmp3lame");
            audio.setBitRate(128000);
            EncodingAttributes attributes = new EncodingAttributes();
            attributes.setOutputFormat("mp3");
            attributes.setAudioAttributes(audio);
            new Encoder().encode(new MultimediaObject(new File(inFile)), new File(outFile), attributes);
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
