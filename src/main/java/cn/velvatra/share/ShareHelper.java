/*
 * Builds a plain-text send intent and opens the platform chooser for it.
 */
package cn.velvatra.share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text and a link through the platform's send chooser.
 */
public class ShareHelper {

    public static void share(Context context, String title, int iconRes, String text, String url, String imageUrl,
            String longText) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // A given long text replaces the text and link; otherwise the two are joined with a space.
        send.putExtra(Intent.EXTRA_TEXT, longText != null ? longText : text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        // Lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
