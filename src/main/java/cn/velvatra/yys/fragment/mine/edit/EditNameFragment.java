package cn.velvatra.yys.fragment.mine.edit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.event.UserInfoSettingEvent;
import cn.velvatra.yys.manager.UserInfoSettingManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;

/**
 * Edits one profile field (here the nickname, extra "key.name") and saves it with user/update.
 * On success the new value goes to UserInfoSettingManager, the user is reloaded (USER_INFO_SETTING)
 * and the screen closes. EditIntroFragment and EditSexFragment edit the other fields.
 */
public class EditNameFragment extends BaseFragment {
	EditText editText;

	protected String getTitle() {
		return "修改昵称";
	}

	/** The intent extra holding the current value. */
	protected String getExtraKey() {
		return "key.name";
	}

	/** The user/update parameter. */
	protected String getParamName() {
		return "nickname";
	}

	protected UserInfoSettingEvent getEvent() {
		return UserInfoSettingEvent.NAME;
	}

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle(getTitle(), activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_name, container, false);
		editText = (EditText) view.findViewById(R.id.edit_text);
		editText.setText(getActivity().getIntent().getStringExtra(getExtraKey()));
		setRightText("保存");
		return view;
	}

	/** The value to save, or null (after telling the user) when it can't be saved. */
	protected String readValue() {
		String value = editText.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastUtil.show(getActivity(), "昵称不能为空");
			return null;
		}
		return value;
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		String value = readValue();
		if (value != null) {
			HttpPostRequest<GenericMsg> request = new HttpPostRequest<GenericMsg>(
					"http://api.service.example/user/update", GsonParser.class, GenericMsg.class,
					new SaveCallback(value));
			request.addParam(getParamName(), value);
			request.execute();
		}
	}

	private class SaveCallback implements HttpRequest.Callback<GenericMsg> {
		private final String value;

		SaveCallback(String value) {
			this.value = value;
		}

		@Override
		public void onSuccess(HttpRequest<GenericMsg> request, GenericMsg result) {
			if (getActivity() == null) {
				return;
			}
			if (result != null && result.isSuccess()) {
				ToastUtil.show(getActivity(), "保存成功");
				UserInfoSettingManager.getInstance().notifyListeners(getEvent(), value);
				UserManager.getInstance().refreshUser();
				getActivity().finish();
			} else {
				ToastUtil.show(getActivity(), result != null ? result.getMsg() : "未知错误");
			}
		}

		@Override
		public void onFailure(HttpRequest<GenericMsg> request, int code, String msg) {
			if (getActivity() != null) {
				ToastUtil.show(getActivity(), msg);
			}
		}
	}
}
