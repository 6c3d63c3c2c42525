/*
 * Runs the download on one background thread, started from the first onCreateView, and returns
 * every view change to the main thread through mainHandler. The closed flag, set in onDestroy, is
 * shared between the threads: once it is set, the copy loop stops before the next read and the
 * install step is skipped. After a full copy, the installer is launched on the main thread and the
 * dialog dismisses itself. Any exception instead shows the error view and makes the dialog
 * cancelable.
 */
package cn.velvatra.framework.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.velvatra.framework.util.StorageUtils;
import cn.velvatra.framework.util.VersionUtil;
import cn.velvatra.yys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package from the URL to VersionUtil.APK_PATH with a progress bar, then
 * hands it to the package installer and closes. On failure it shows an error and becomes
 * cancelable.
 */
public class UpdateDialog extends DialogFragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private ProgressBar progressBar;
    private View errorView;
    /**
     * closed is volatile so the download thread sees the value that onDestroy writes on the main
     * thread.
     */
    private volatile boolean closed;
    /**
     * This keeps a second download thread from starting when the view of the same fragment
     * instance is created again.
     */
    private boolean started;

    public void setUrl(String apkUrl) {
        url = apkUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The dialog can't be cancelled while downloading; only the failure path turns cancelling
        // back on.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        errorView = view.findViewById(R.id.update_error);
        if (!started) {
            started = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }, "update-download").start();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closed = true;
    }

    private void download() {
        File apk = new File(VersionUtil.APK_PATH);
        HttpURLConnection connection = null;
        try {
            StorageUtils.ensureDir(apk.getParentFile());
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length, and then no progress is
            // reported.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                // closed is checked before each read, so a destroyed dialog stops the copy within
                // one 8 KB buffer.
                while (!closed && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0) {
                        // With a total of 3,145,728 bytes and a current count of 1,572,864, the
                        // percentage is 50. The long current keeps current*100 from overflowing
                        // int on large files.
                        postProgress((int) (current * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!closed) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // closed is checked again on the main thread, because the dialog may be
                        // destroyed between posting and running.
                        if (!closed) {
                            VersionUtil.install(VersionUtil.APK_PATH);
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    // With the error shown, back or a touch outside can now close the dialog.
                    setCancelable(true);
                }
            });
        } finally {
            if (connection != null) {
                // The connection is released on success and failure alike.
                connection.disconnect();
            }
        }
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // progressBar is null until onCreateView has run.
                if (progressBar != null) {
                    progressBar.setProgress(percent);
                }
            }
        });
    }
}
