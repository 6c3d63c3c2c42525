package cn.velvatra.yys.fragment.mine;

/**
 * The follows list of the user in "key.uid" (the signed-in user without it).
 */
public class FollowsFragment extends FollowFragment {
}
