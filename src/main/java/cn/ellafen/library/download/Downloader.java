/*
 * Single shared downloader: download checks the WiFi setting, picks the target file and starts a
 * worker thread; fetch streams the URL into a temporary .part file and renames it; the outcome is
 * toasted from the main thread. Each call starts its own thread.
 */
package cn.ellafen.library.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.ellafen.library.util.LogUtil;
import cn.ellafen.library.util.MessageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the update APK) into the app's external files, or its cache dir when there are none.
 */
public class Downloader {

    private static final Downloader INSTANCE = new Downloader();
    /**
     * Bound to the main looper so the worker thread can post its result toast there, since toasts
     * need a looper thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(final Context appContext, final String url, DownloadConfiguration cfg) {
        if (cfg.isOnlyWifiDownload() && !isWifi(appContext)) {
            MessageUtil.toastPrintShort(appContext, "当前不是WiFi网络，未下载");
            return;
        }
        // getExternalFilesDir returns null when external storage is not available; the cache dir
        // is the fallback.
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
        MessageUtil.toastPrintShort(appContext, "开始下载");
        // Network I/O runs off the main thread; this method returns right after starting it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = fetch(url, target);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageUtil.toastPrintShort(appContext, ok ? "下载完成" : "下载失败");
                    }
                });
            }
        }, "Downloader").start();
    }

    private static boolean fetch(String url, File target) {
        // Writing to a sibling .part file means target only appears under its real name after the
        // whole body was read; on an IOException the part file is deleted.
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // The result is the rename's outcome, so a complete body that cannot be renamed still
            // reports failure.
            return part.renameTo(target);
        } catch (IOException e) {
            LogUtil.e("Downloader", url + " " + e);
            part.delete();
            return false;
        }
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected WiFi network counts; a missing service or no active network gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
