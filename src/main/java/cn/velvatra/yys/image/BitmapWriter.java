/*
 * Compresses a bitmap as PNG into the given file, replacing its contents. A null bitmap writes
 * nothing, and an I/O failure is only printed, not thrown, so callers can't tell the write failed.
 */
package cn.velvatra.yys.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file as PNG.
 */
public class BitmapWriter {

    public static void save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
