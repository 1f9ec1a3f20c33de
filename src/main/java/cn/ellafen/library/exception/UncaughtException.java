/*
 * Installs itself as the process-wide handler for uncaught exceptions, then writes each crash to a
 * log file in the cache directory and kills the process. init must run with a Context before any
 * crash, because both the timestamp and the cache path need mContext. saveExInfo2File writes the
 * exception and its stack, then calls itself on each nested cause. The header is written only for
 * the outermost exception, and every call opens and closes its own writer on the same file.
 */
package cn.ellafen.library.exception;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import cn.ellafen.library.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UncaughtException implements Thread.UncaughtExceptionHandler{
    private String logFileName = "crash.log";
    private Context mContext;
    /**
     * Single shared handler, created lazily by getInstance.
     */
    private static UncaughtException instance = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private UncaughtException(){

    }

    /**
     * The method is already synchronized, so the inner lock and the second null check only repeat
     * the same guard; exactly one instance is ever created.
     */
    public static synchronized UncaughtException getInstance(){
        if (null == instance){
            synchronized (UncaughtException.class){
                if (null == instance){
                    instance = new UncaughtException();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the previously installed default handler in mDefaultHandler before replacing it with
     * this one.
     */
    public void init(Context ctx){
        mContext = ctx;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex){
        if (LogUtil.isDebugMode()){
            Log.e("uncaughtException", "发生了异常");
            Log.e("Exception", ex.toString());
        }

        saveExInfo2File(ex, true);

        ex.printStackTrace();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * needInfo is true only for the outermost call. For example, with a 30000-byte log, 30000 is
     * not below 25600, so the file is truncated and the new crash starts it again. A nested cause
     * always appends.
     */
    private void saveExInfo2File(Throwable ex, boolean needInfo){
        FileWriter writer = null;

        try{
            String wholePath = getCachePath() + File.separator + logFileName;
            File logFile = new File(wholePath);
            long logLength = logFile.length();

            // Append while the log is still small, otherwise start a new one; a cause always appends
            writer = new FileWriter(logFile, !needInfo || logLength < 25600);

            if (needInfo){
                writer.append("\n" + "事件发生于:"
                        + DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE) + "\n");
            }

            writer.append(ex.toString()).append("\n");

            StackTraceElement[] elements = ex.getStackTrace();

            if (null != elements){
                for (int i = 0; i < elements.length; i++){
                    writer.append("");
                    writer.append("\tat ");
                    writer.append(elements[i].toString());
                    writer.append("\n");
                }
            }

            Throwable cause = ex.getCause();
            if (null != cause){
                writer.append("Caused by: ");
                // The flush must come before the recursive call, because that call opens a second
                // writer on the same file. Without it, "Caused by: " would still be buffered and
                // would land after the cause's text.
                writer.flush();
                saveExInfo2File(cause, false);
            }

            writer.flush();
        } catch (IOException e){
            e.printStackTrace();
        } finally{
            if (null != writer){
                try{
                    writer.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the external cache directory only when storage is mounted and the directory exists;
     * otherwise it falls back to internal cache.
     */
    private String getCachePath(){
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && null != mContext.getExternalCacheDir()){
            path = mContext.getExternalCacheDir().toString();
        }else{
            path = mContext.getCacheDir().toString();
        }

        return path;
    }
}
