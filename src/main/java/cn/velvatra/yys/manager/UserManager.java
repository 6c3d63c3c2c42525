package cn.velvatra.yys.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.CookieManager;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.event.NoticeEvent;

/**
 * The session: the current user, kept on the device as JSON so it survives a restart, with sign
 * in, sign out and refresh. When nobody is signed in getUser() is an empty user (uid ""), never
 * null. Posts UserEvent to its listeners.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UserManager extends EventManager<UserEvent, UserModel> {
	private static final String PREFS = "user_session";
	private static final String KEY_USER = "user";

	private final Gson gson = new Gson();
	private UserModel user = new UserModel();

	public static UserManager getInstance() {
		return InstanceCache.getInstance(UserManager.class);
	}

	public UserModel getUser() {
		return user;
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(user.getUid());
	}

	/** Loads the user saved on the device (signed in or not); posts nothing. */
	public void restoreSession() {
		String json = prefs().getString(KEY_USER, null);
		UserModel saved = null;
		if (json != null) {
			try {
				saved = gson.fromJson(json, UserModel.class);
			} catch (RuntimeException e) {
				saved = null;
			}
		}
		user = saved != null ? saved : new UserModel();
	}

	/**
	 * POSTs user/login. On success the user is saved, HOME_LOGIN is posted, the notice counts are
	 * asked for (NoticeEvent.LOGIN_IN once they arrive), then cb.onSuccess runs; a refusal reaches
	 * cb.onFailure with the server's message.
	 */
	public void login(String name, String password, final HttpRequest.Callback<UserModel> cb) {
		HttpPostRequest<LoginResult> request = new HttpPostRequest<LoginResult>("http://api.example/user/login",
				GsonParser.class, LoginResult.class, new HttpRequest.Callback<LoginResult>() {
					@Override
					public void onSuccess(HttpRequest<LoginResult> request, LoginResult result) {
						if (result == null || result.status != 1 || result.r == null
								|| TextUtils.isEmpty(result.r.getUid())) {
							cb.onFailure((HttpRequest) request, result == null ? -1 : result.status, result == null ? "" : result.msg);
							return;
						}
						saveUser(result.r);
						notifyListeners(UserEvent.HOME_LOGIN, user);
						NoticeManager.getInstance().requestNoticeNums(NoticeEvent.LOGIN_IN);
						cb.onSuccess((HttpRequest) request, user);
					}

					@Override
					public void onFailure(HttpRequest<LoginResult> request, int code, String msg) {
						cb.onFailure((HttpRequest) request, code, msg);
					}
				});
		request.addParam("username", name);
		request.addParam("password", password);
		request.execute();
	}

	/**
	 * Ends the session: the user is forgotten at once (the caller posts LOGGED_OUT); the server is
	 * told with user/logout, which takes the session's cookies as it is queued, and the cookies are
	 * dropped right after, so no later request carries the old session.
	 */
	public void logout() {
		new HttpPostRequest<Object>("http://api.example/user/logout", GsonParser.class, Object.class, null).execute();
		CookieManager.getInstance(AppContextHolder.getContext()).clear();
		saveUser(null);
	}

	/** Reloads the signed-in user from user/get, saves it and posts USER_INFO_SETTING. */
	public void refreshUser() {
		new HttpListRequest<UserModel>("http://api.example/user/get", ModelParser.class, UserModel.class,
				new HttpRequest.Callback<UserModel>() {
					@Override
					public void onSuccess(HttpRequest<UserModel> request, UserModel result) {
						if (result == null || TextUtils.isEmpty(result.getUid()) || !isLoggedIn()) {
							return;
						}
						saveUser(result);
						notifyListeners(UserEvent.USER_INFO_SETTING, user);
					}

					@Override
					public void onFailure(HttpRequest<UserModel> request, int code, String msg) {
					}
				}).execute();
	}

	/** null forgets the user. */
	private void saveUser(UserModel model) {
		user = model != null ? model : new UserModel();
		if (model != null) {
			prefs().edit().putString(KEY_USER, gson.toJson(model)).commit();
		} else {
			prefs().edit().remove(KEY_USER).commit();
		}
	}

	private SharedPreferences prefs() {
		return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The login answer: the envelope with the user in "r" and the server's message. */
	static class LoginResult {
		int status;
		String msg;
		UserModel r;
	}
}
