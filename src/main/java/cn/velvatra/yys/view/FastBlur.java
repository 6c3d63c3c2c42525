/*
 * Blurs a bitmap in memory. doBlur copies the pixels into an int array and runs three rounds of a
 * horizontal and then a vertical box pass through blur, then writes them back. Each round goes
 * from pixels to the one scratch buffer and back, so the final values always land in pixels.
 * fastblur ignores its context and never passes canReuseInBitmap, so the source is never changed.
 */
package cn.velvatra.yys.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur over the pixels of a bitmap (three passes approach a gaussian blur).
 */
public class FastBlur {

    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        return doBlur(source, radius, false);
    }

    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // Only a mutable source with canReuseInBitmap true is blurred in place; otherwise an
        // ARGB_8888 copy is made and returned.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius under 1 returns that bitmap unblurred, which is still a copy unless reuse was
        // allowed.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            blur(pixels, buffer, w, h, radius, 1, w);
            // The vertical pass treats columns as lines: length h, step w between pixels of a
            // column, and lineStep 1, so column c starts at index c.
            blur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each run of 2*radius+1 pixels along lines of the given length and step. */
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there: with
                // radius 2 at i = 0 only k = 0, 1, 2 count, and n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged separately and truncated by integer division; alpha
                // uses >>> so its sign bit is not spread.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
