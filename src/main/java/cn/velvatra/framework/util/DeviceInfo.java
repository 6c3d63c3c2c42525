/*
 * Static helpers that read device and app facts: the model and OS release from Build, the app's
 * version name from PackageManager, an MD5 hex digest of the Wi-Fi MAC string, and the text after
 * the first colon of the first line of /proc/cpuinfo. The Wi-Fi and version lookups go through
 * AppContextHolder's context, so that context must be set before they are called. Failures are
 * printed and turned into fixed fallbacks ("error", "0" or null) instead of being thrown.
 */
package cn.velvatra.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.velvatra.framework.app.AppContextHolder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手机硬件或系统信息
 */
public class DeviceInfo {
	
	
	public static String getModel(){
		return TextUtil.normalize(Build.MODEL);
	}

	public static String getWifiMacMd5() {
		// Returned unchanged when there is no WifiManager or no MAC; otherwise the MAC is hashed
		// with md5Hex, so callers get either 32 hex characters or this sentinel.
		String mac = "error";
		WifiManager wifiManager = (WifiManager)AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
				mac = md5Hex(wifiInfo.getMacAddress());
			}
		}
		return mac;
	}
	
	public static String getAppVersionName(){
		// Stays "0" only when the package lookup throws NameNotFoundException.
		String versionName = "0";
		try {
			versionName = AppContextHolder.getContext().getPackageManager().getPackageInfo(
					AppContextHolder.getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getOsVersion(){
		return TextUtil.normalize(Build.VERSION.RELEASE);
	}

	/**
	 * 获得CPU详细型号
	 */
	public static String getCpuInfo() {
		String path = "/proc/cpuinfo";
		String firstLine = "";
		String[] parts;
		FileReader fr = null;
		BufferedReader reader = null;
		try {
			fr = new FileReader(path);
			reader = new BufferedReader(fr);
			
			firstLine = reader.readLine();
			// The limit of 2 keeps later colons in the value: the line "model name : X: Y" splits
			// into ["model name ", "X: Y"], and the second element is returned.
			parts = firstLine.split(":\\s+", 2);
			return parts[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 计算MD5
	 */
	public static String md5Hex(String message) {
		// getBytes uses the platform default charset, so for non-ASCII input the digest depends on
		// that charset.
		byte[] hash = message.getBytes();
		char[] toDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(hash);
			hash = md.digest();
			char buf[] = new char[32];
			for (int i = 0; i < 16; i++) {
				byte b = hash[i];
				// The byte is promoted to a sign-extended int before >>>, so the 0x0f mask is
				// needed: byte 0xA3 gives high nibble 0xA ('a') and low nibble 0x3 ('3').
				buf[i * 2 + 0] = toDigits[(b >>> 4) & 0x0f];
				buf[i * 2 + 1] = toDigits[b & 0x0f];
			}
			return new String(buf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

}
