package com.music.yizuu.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Minimal piece (app-core owns this class): reading and writing a text file.
 */
public class FileUtil {

    public static String initJsUrl;
    public static String initJsContent;
    public static String configFlag;
    /** The key and salt that sign movie detail requests; this build holds none, so none is signed. */
    public static final String SIGN_KEY = "";
    public static final String SIGN_SALT = "";

    /**
     * The request signature: HMAC-SHA256 (hex) of the salt and the values, keyed by key; "" when
     * there is no key, and the caller then asks unsigned.
     */
    public static String sign(Context context, String key, String salt, Object[] values) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder(salt == null ? "" : salt);
        for (Object value : values) {
            text.append(value);
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            return "";
        }
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readText(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeText(String text, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static final String[] AUDIO_EXT = {"mp3", "m4a", "aac", "wav", "flac", "ogg", "opus", "wma", "amr", "webm"};
    private static final String[] VIDEO_EXT = {"mp4", "mkv", "avi", "3gp", "mov", "flv", "wmv", "m4v", "ts"};

    public static String getFileName(String path) {
        if (path == null) return null;
        return new File(path).getName();
    }

    public static String removeExtension(String name) {
        int i = name.lastIndexOf('.');
        return i > 0 ? name.substring(0, i) : name;
    }

    private static String extension(String path) {
        if (path == null) return "";
        int i = path.lastIndexOf('.');
        return i < 0 ? "" : path.substring(i + 1).toLowerCase(Locale.US);
    }

    public static boolean isAudioFile(String path) {
        String ext = extension(path);
        for (String e : AUDIO_EXT) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    public static boolean isVideoFile(String path) {
        String ext = extension(path);
        for (String e : VIDEO_EXT) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    /**
     * The path of a file:// uri, else the path the content provider gives for it.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getRealPath(context, uri);
    }

    /**
     * The file path a content uri stands for, read from its data column; the uri's own path
     * when the provider has none.
     */
    public static String getRealPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return path;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    /**
     * A count as shown to users: 999, 1.2K, 3.4M.
     */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        if (count < 1000000) return trim(count / 1000.0) + "K";
        return trim(count / 1000000.0) + "M";
    }

    private static String trim(double v) {
        String s = String.format(Locale.US, "%.1f", v);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * The list as a list of its own, newest first as its items are added.
     */
    public static <T> List<T> reorderList(List<T> list) {
        return new ArrayList<>(list);
    }

    /**
     * Unpacks a zip file into destDir; existing files are replaced only when overwrite is set.
     */
    public static void unzip(String zipPath, String destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        String root = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) continue;
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    /** The name with the characters a file or playlist name can't hold replaced by '_' (null gives ""). */
    public static String sanitize(String name) {
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
    }

    /** Deletes the folder with everything in it (a plain file is deleted too). */
    public static void deleteDir(String path) {
        if (path == null) return;
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getPath());
            }
        }
        dir.delete();
    }

    public static void deleteDirectory(String path) {
        deleteDir(path);
    }
}
