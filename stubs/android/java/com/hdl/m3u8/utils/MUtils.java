package com.hdl.m3u8.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the com.hdl.m3u8 downloader's MUtils: where videos are cached. Each video has its
 * own directory under the root on external storage; saveM3U8 records there the URL of the video's
 * playlist, which M3U8DownloadTask.download(dir, ..) then fetches, together with every segment it
 * lists, into the same directory, ending with a local playlist LOCAL_PLAYLIST.
 */
public class MUtils {

    /**
     * Holds the playlist URL given to saveM3U8.
     */
    public static final String PLAYLIST_URL_FILE = "playlist_url";
    /**
     * The downloaded playlist, pointing at the segments saved beside it; written once all are in.
     */
    public static final String LOCAL_PLAYLIST = "index.m3u8";

    public static File getSaveRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "m3u8");
    }

    public static File getSaveDir(String id) {
        return new File(getSaveRootDir(), id);
    }

    /**
     * Records the playlist URL for the video id; false if there is none or it can't be written.
     */
    public static boolean saveM3U8(String id, String playlistUrl) {
        if (playlistUrl == null || playlistUrl.trim().isEmpty()) {
            return false;
        }
        File dir = getSaveDir(id);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, PLAYLIST_URL_FILE))) {
            out.write(playlistUrl.trim().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
