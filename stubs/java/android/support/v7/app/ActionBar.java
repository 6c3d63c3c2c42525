// Stand-in: android.support.v7.app.ActionBar wraps the platform android.app.ActionBar for the app's hooks;
// a(CharSequence) is the shrunk setTitle.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public android.app.ActionBar getBar() {
        return bar;
    }

    public void a(CharSequence title) {
        if (bar != null) {
            bar.setTitle(title);
        }
    }
}
