// Stand-in: android.support.v7.app.a is the shrunk activity type every fragment hook receives. It is a real
// support-v4 FragmentActivity that uses the platform action bar (getActionBar()), as the app's code asks.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class a extends FragmentActivity {
}
