/*
 * Downloads a zip archive over HTTP on one background thread, saves it as puzzles.zip in a target
 * directory, extracts it into a puzzles subfolder, and reports progress to native code on the GL
 * thread. getInstance lazily creates the shared instance and starts its HandlerThread through
 * init. downloadAndUnZip queues work on that thread's Handler, so downloads run one after another
 * in the order posted. Progress goes through publishProgress as a percentage, with -1 for any
 * failure. destroy stops the thread and clears the shared instance, so the next getInstance builds
 * a fresh manager.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DownloadManager {
    Cocos2dxActivity mActivity;
    Handler mHandler;
    Looper mLooper;

    static DownloadManager instance;

    static public DownloadManager getInstance(Cocos2dxActivity ac)
    {
        if (instance == null)
        {
            instance = new DownloadManager();
            instance.init(ac);
        }
        return instance;
    }

    public void init(Cocos2dxActivity ac)
    {
        mActivity = ac;
        // Each init starts a new looper thread, and every job posted to mHandler runs on it in
        // sequence.
        HandlerThread thread = new HandlerThread("downloadmanager");
        thread.start();
        mLooper = thread.getLooper();
        mHandler = new Handler(mLooper);
    }

    public void destroy()
    {
        // Queued downloads that have not started are dropped before the looper quits, while a job
        // already running finishes its current work.
        mHandler.removeCallbacksAndMessages(null);
        mLooper.quit();
        // Clearing the instance makes the next getInstance create a new manager and thread.
        instance = null;
    }

    public void publishProgress(final String id, final int progress)
    {
        Log.e("Progress", id + " " + progress);

        // Native callbacks are run on the GL thread, so progress is handed over rather than
        // reported from the download thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIHelper.invokeHandleDownloadProgress(id, progress);
            }
        });

    }

    public void downloadAndUnZip(final String link, final String dirPath, final String id)
    {
        Log.e("downloading", id);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream output = null;
                // download returns null if the URL could not be opened or connected.
                HttpURLConnection conn = download(link, id);

                try {
                    if (conn == null)
                    {
                        publishProgress(id, -1);
                        return;
                    }

                    int response = conn.getResponseCode();


                    // Only a 200 response yields a stream; any other code leaves is null and
                    // reports failure.
                    if (response == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                    }

                    if (is == null)
                    {
                        publishProgress(id, -1);
                        return;
                    }

                    // getContentLength returns -1 when the server sends no length; then only the
                    // 5, 95 and 100 marks are reported.
                    int fileLength = conn.getContentLength();

                    publishProgress(id, 5);

                    //Create a new zip file
                    File zipFile = new File(dirPath, "puzzles.zip");
                    // createNewFile leaves an existing file in place; the FileOutputStream below
                    // truncates it.
                    zipFile.createNewFile();

                    File uncompressedDir = new File(dirPath, "puzzles");

                    output = new FileOutputStream(zipFile);
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = is.read(data)) != -1) {
                        output.write(data, 0, count);

                        total += count;
                        if (fileLength > 0) // only if total length is known
                        {
                            // Download progress is mapped onto the 10 to 95 range: 2048 of 4096
                            // bytes gives p = 50, reported as 10 + 42 = 52.
                            float p = 100L * total / fileLength;
                            publishProgress(id, 10 + (int)(p * 0.85f));
                        }

                    }

                    // Both streams are closed before extraction so the whole archive is on disk.
                    output.flush();
                    output.close();
                    is.close();

                    publishProgress(id, 95);

                    //Extract the zip file
                    uncompressedDir.mkdirs();
                    // The target directory is created first, and its path is passed with a
                    // trailing separator.
                    Decompress d = new Decompress(zipFile.getAbsolutePath(), uncompressedDir.getAbsolutePath()+"/");
                    d.unzip();

                    publishProgress(id, 100);

                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Reached only after an exception; the file is closed and the connection released.
                try {
                    // Closing here covers failures after the zip file was opened; errors from
                    // close are ignored.
                    if (output != null) output.close();
                } catch (IOException e) {
                }
                // conn is non-null here because the null case returned before any I/O could throw.
                conn.disconnect();
                publishProgress(id, -1);
            }
        });

    }

    /**
     * Opens and connects a GET request with a 15 s connect and 10 s read timeout; any exception,
     * including a malformed URL, yields null instead of a connection.
     */
    public static HttpURLConnection download(String myurl, String id) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(myurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();


        } catch (Exception e) {
            e.printStackTrace();
            conn = null;
        }

        return conn;

    }
}
