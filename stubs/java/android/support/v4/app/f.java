// Stand-in: android.support.v4.app.f is support-v4's DialogFragment under the shrunk name the app calls.
// It hands every call on to the real android.support.v4.app.DialogFragment (support-v4 28.0.0).
package android.support.v4.app;

import android.app.Dialog;

public class f extends DialogFragment {

    /** setStyle(style, theme) */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** Dismiss hook: subclasses override it and call super; it closes the dialog. */
    public void a() {
        dismissAllowingStateLoss();
    }

    /** dismiss() */
    public void b() {
        dismiss();
    }

    /** getDialog() */
    public Dialog c() {
        return getDialog();
    }

    /** setCancelable(boolean) */
    public void c(boolean cancelable) {
        setCancelable(cancelable);
    }
}
