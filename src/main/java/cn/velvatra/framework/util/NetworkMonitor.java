/*
 * Lazily created singleton that registers a connectivity-change receiver on the application
 * context when it is first built. Each broadcast runs checkConnection and then calls every
 * NetworkChangeListener in the list. The instance methods query the active network through the
 * cached ConnectivityManager. The static helpers take their own context or use android.net.Proxy.
 * Building the instance requires AppContextHolder's context.
 */
package cn.velvatra.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velvatra.framework.app.AppContextHolder;

import java.util.ArrayList;

/**
 * 网络状态监听器
 */
public class NetworkMonitor {

	public static interface NetworkChangeListener {
		void onNetworkChanged();
	}

	private static NetworkMonitor instance;

	/**
	 * The first call has side effects: it builds the monitor and registers the broadcast receiver.
	 */
	public static NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}

	private ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();
	private NetworkChangeReceiver receiver = new NetworkChangeReceiver();
	private ConnectivityManager connectivityManager;

	private NetworkMonitor() {
		connectivityManager = (ConnectivityManager) AppContextHolder.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		AppContextHolder.getContext().registerReceiver(receiver, filter);
		checkConnection();
	}

	public void notifyListeners() {
		// Listeners are called in list order on the thread that calls this method; from the
		// receiver, that is the thread that delivers the broadcast.
		for (NetworkChangeListener listener : listeners) {
			listener.onNetworkChanged();
		}
	}

	public void checkConnection() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			networkInfo.isAvailable();
		}
	}

	public boolean isWifi() {
		// Returns false when no network is active.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 获取网络类型简称 error:未知 mobile:移动网络 WIFI:WIFI
	 */
	public String getNetworkTypeName() {
		// "error" when no network is active; otherwise the platform's type name, such as "WIFI" or
		// "MOBILE".
		String type = "";
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			type = "error";
		} else {
			type = networkInfo.getTypeName();
		}
		return type;
	}

	/**
	 * 判断是否有网络可用
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Both isConnected and an explicit CONNECTED state are required. Any exception,
				// for example from a null context, yields false.
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断代理是否设置
	 */
	public static boolean isProxyEnabled() {
		// Reports a proxy when either a default host exists or the default port is anything other
		// than -1.
		return android.net.Proxy.getDefaultHost() != null
				|| android.net.Proxy.getDefaultPort() != -1;
	}

	public static class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getInstance creates the monitor if none exists yet, so a broadcast can also trigger
			// the first construction.
			NetworkMonitor.getInstance().checkConnection();
			NetworkMonitor.getInstance().notifyListeners();
		}
	}

}
