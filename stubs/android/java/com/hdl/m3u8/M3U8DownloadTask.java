package com.hdl.m3u8;

import android.content.Context;
import android.os.Handler;

import com.hdl.m3u8.bean.OnDownloadListener;
import com.hdl.m3u8.utils.MUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.hdl.m3u8 downloader's M3U8DownloadTask: download(dir, ..) reads the
 * playlist URL that MUtils.saveM3U8 left in dir, fetches the playlist and each segment it lists
 * into dir (numbered 0.ts, 1.ts, ...; segments already there from an earlier run are kept), then
 * writes the local playlist MUtils.LOCAL_PLAYLIST. It works on its own thread and reports to the
 * listener on the main thread. stop() pauses: the current run ends and reports nothing more, and a
 * later download() goes on from the segments already saved. release() stops it for good.
 */
public class M3U8DownloadTask {

    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler;
    private final String taskId;
    /**
     * Bumped by every download() and stop(): a run goes on, and its reports are delivered, only
     * while it is still the latest.
     */
    private volatile int runId;
    private volatile boolean released;

    public M3U8DownloadTask(Context context, String taskId) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.taskId = taskId;
    }

    public void download(final File dir, final OnDownloadListener listener) {
        if (released) {
            return;
        }
        final int id = ++runId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(id, dir, listener);
            }
        }, "m3u8-" + taskId).start();
    }

    public void stop() {
        runId++;
    }

    public void release() {
        released = true;
        runId++;
    }

    private void runDownload(final int id, File dir, final OnDownloadListener listener) {
        report(id, new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        try {
            URL playlistUrl = new URL(readPlaylistUrl(new File(dir, MUtils.PLAYLIST_URL_FILE)));
            List<String> lines = fetchLines(playlistUrl);
            final int total = countSegments(lines);
            long bytes = 0;
            int done = 0;
            StringBuilder local = new StringBuilder();
            for (String line : lines) {
                if (id != runId) {
                    return;
                }
                if (isSegment(line)) {
                    File segment = new File(dir, done + ".ts");
                    if (!segment.exists()) {
                        fetchTo(id, new URL(playlistUrl, line.trim()), segment);
                    }
                    final long size = segment.length();
                    bytes += size;
                    final long curLength = bytes;
                    final int curTs = ++done;
                    report(id, new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(curLength);
                            listener.onDownloading(size, total, curTs);
                        }
                    });
                    local.append(segment.getName());
                } else {
                    local.append(line);
                }
                local.append('\n');
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, MUtils.LOCAL_PLAYLIST)),
                    StandardCharsets.UTF_8)) {
                out.write(local.toString());
            }
            report(id, new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        } catch (final Exception e) {
            report(id, new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
        }
    }

    /**
     * Runs the report on the main thread, unless the run has been stopped or replaced by then.
     */
    private void report(final int id, final Runnable event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == runId) {
                    event.run();
                }
            }
        });
    }

    private static boolean isSegment(String line) {
        String text = line.trim();
        return !text.isEmpty() && !text.startsWith("#");
    }

    private static int countSegments(List<String> lines) {
        int count = 0;
        for (String line : lines) {
            if (isSegment(line)) {
                count++;
            }
        }
        return count;
    }

    private static String readPlaylistUrl(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("No playlist URL in " + file);
            }
            return line.trim();
        }
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static List<String> fetchLines(URL url) throws IOException {
        HttpURLConnection connection = open(url);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            connection.disconnect();
        }
        return lines;
    }

    /**
     * Saves url to target through a temporary file, so only whole segments ever carry the name.
     */
    private void fetchTo(int id, URL url, File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (id != runId) {
                    throw new InterruptedIOException("Download stopped");
                }
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("Can't save " + target);
        }
    }
}
