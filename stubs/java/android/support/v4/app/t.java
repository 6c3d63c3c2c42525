// Stand-in: android.support.v4.app.t is support-v4's FragmentPagerAdapter under the shrunk name the app calls:
// b() is getCount() and a(int) is getItem(int); the paging itself is the real FragmentPagerAdapter's.
package android.support.v4.app;

public abstract class t extends FragmentPagerAdapter {

    public t(FragmentManager fm) {
        super(fm);
    }

    public abstract int b();

    public abstract Fragment a(int position);

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
