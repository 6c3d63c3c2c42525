package cn.velvatra.yys.fragment.mine;

/**
 * The fans list of the user in "key.uid" (the signed-in user without it).
 */
public class FansFragment extends FollowFragment {
	public FansFragment() {
		super(true);
	}
}
