/*
 * Checks the typed name and password, then hands them to UserManager with a callback. The callback
 * closes the screen on success, or restores the button and shows the error on failure.
 */
package cn.velvatra.yys.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.manager.UserManager;

/**
 * 登录：用户名和密码交给 UserManager.login；成功后 UserManager 发出 HOME_LOGIN 与 LOGIN_IN，本页关闭。
 */
public class LoginActivity extends FragmentActivity {

	EditText nameEdit;
	EditText passwordEdit;
	Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录");
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new LoginClickListener());
	}

	void login() {
		// The name is trimmed; the password is kept exactly as typed, so its spaces count.
		String name = nameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, "请输入用户名");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, "请输入密码");
			return;
		}
		// The button stays disabled until the callback runs, so repeated taps send no second
		// login.
		loginButton.setEnabled(false);
		loginButton.setText("登录中...");
		UserManager.getInstance().login(name, password, new LoginCallback());
	}

	private class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			login();
		}
	}

	private class LoginCallback implements HttpRequest.Callback<UserModel> {
		@Override
		public void onSuccess(HttpRequest<UserModel> request, UserModel user) {
			ToastUtil.show(LoginActivity.this, "登录成功");
			finish();
		}

		@Override
		public void onFailure(HttpRequest<UserModel> request, int code, String msg) {
			// Only failure re-enables the button, since success finishes the activity instead. An
			// empty server message falls back to a generic text.
			loginButton.setEnabled(true);
			loginButton.setText("登录");
			ToastUtil.show(LoginActivity.this, TextUtils.isEmpty(msg) ? "登录失败,请重试" : msg);
		}
	}
}
