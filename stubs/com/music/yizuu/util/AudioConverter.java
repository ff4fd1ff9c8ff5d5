// Stands for the audio transcoder (an ffmpeg build) that turned a downloaded stream into an mp3:
// it hands on to the served JAVE transcoder (ws.schild jave-core, with the ffmpeg builds of
// jave-nativebin-linux64 and jave-nativebin-linux-arm64), which encodes the file as mp3.
package com.music.yizuu.util;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

public class AudioConverter {

    public interface ConvertCallback {
        void onSuccess();

        void onFailure();
    }

    public static synchronized void convert(String inFile, String outFile, ConvertCallback callback) {
        boolean converted;
        // One encoding at a time across processes: JAVE unpacks its ffmpeg build into the temp
        // folder on first use, and another process must not run a half-written copy.
        try (FileChannel lockFile = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "jave.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock ignored = lockFile.lock()) {
            AudioAttributes audio = new AudioAttributes();
            audio.setCodec("libmp3lame");
            audio.setBitRate(128000);
            EncodingAttributes attributes = new EncodingAttributes();
            attributes.setOutputFormat("mp3");
            attributes.setAudioAttributes(audio);
            new Encoder().encode(new MultimediaObject(new File(inFile)), new File(outFile), attributes);
            // The fetched stream was only the encoder's input: the mp3 takes its place.
            new File(inFile).delete();
            converted = true;
        } catch (Exception e) {
            converted = false;
        }
        if (converted) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
