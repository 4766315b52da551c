// Downloads a file over HTTP on a worker
// thread into the app's external Download dir; the listener is called on the main thread.
package com.prinevan.jixiancourtandroidapp.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidDownloadManager {
    private final Context context;
    private final String url;
    private final String title;
    /**
     * May stay null: every callback checks it before use, and it must be set before download() for
     * onPrepare to be heard.
     */
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    /**
     * Returns this so setup chains, as in new AndroidDownloadManager(c, url,
     * t).setListener(l).download().
     */
    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /** The file is named after the title, with the url's extension (".doc" when it has none). */
    public void download() {
        // Runs at once on the calling thread, before the worker thread starts.
        if (listener != null) {
            listener.onPrepare();
        }
        String last = Uri.parse(url).getLastPathSegment();
        // For ".../files/report.pdf" the segment is "report.pdf" and dot is 6, giving title +
        // ".pdf"; a null segment or a leading dot (dot <= 0) gives ".doc".
        int dot = last == null ? -1 : last.lastIndexOf('.');
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                title + (dot > 0 ? last.substring(dot) : ".doc"));
        // Bound to the main looper, so every callback posted below runs on the main thread
        // whatever thread called download().
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                fetch(file);
                main.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                });
            } catch (IOException e) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                });
            }
        }).start();
    }

    private void fetch(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode makes the request; any status of 400 or more becomes an IOException
            // that reaches onFailed, and the file is not opened.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // Both streams close here, before disconnect in the finally block.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Runs after a successful copy, an HTTP error status or a failed read.
            connection.disconnect();
        }
    }

    public interface AndroidDownloadManagerListener {
        void onPrepare();

        void onSuccess(String filePath);

        void onFailed(Throwable e);
    }
}
