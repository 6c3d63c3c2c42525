package cn.velvatra.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import cn.velvatra.framework.app.AppContextHolder;

import java.io.File;

public class VersionUtil {

    /** Preference key: the version whose package was downloaded to APK_PATH. */
    public static final String DOWNLOADED_VERSION = "key.downloadedVersion";

    /** The downloaded update package, in StorageUtils' update dir under the app's files. */
    public static final String APK_PATH = AppContextHolder.getContext() == null ? "update.apk"
            : AppContextHolder.getContext().getFilesDir() + File.separator + StorageUtils.updateDir
            + File.separator + "update.apk";

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** The stored preference value, "" when unset. */
    public static String getValue(String key, Context context) {
        return PreferenceUtil.getString(context, key, "");
    }

    /** Hands the package file to the platform's package installer. */
    public static void install(String apkPath) {
        // The installer is given a file:// URI; the VM policy that forbids those is lifted.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }
}
