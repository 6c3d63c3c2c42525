package cn.velvatra.yys.fragment.mine;

/**
 * 帮助: how to use the app, shown like the copyright text.
 */
public class MineHelpFragment extends CopyrightFragment {

	@Override
	protected String getTitle() {
		return "帮助";
	}

	@Override
	protected String getText() {
		return "听: 在首页和关注页点开声音即可播放,收费声音可试听30秒,购买后可完整收听。\n\n"
				+ "录: 点击录音按钮录制声音,填写标题和分类后发布。\n\n"
				+ "账户: 收听时间不足时可在\"账户\"中充值;别人购买你的声音,收入会记在你的账户里。";
	}
}
