package cn.velvatra.yys.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.yys.model.SearchBean;

/**
 * The search history kept on the device (SharedPreferences, as JSON): newest first, one entry per
 * word and kind, at most MAX_SIZE entries.
 */
public class SearchHistoryManager {
	private static final String PREFS = "search_history";
	private static final String KEY = "history";
	private static final int MAX_SIZE = 20;

	private final Gson gson = new Gson();

	/** Records a search; an earlier entry for the same word and kind moves to the top. */
	public synchronized void save(SearchBean item) {
		if (item == null || item.title == null || item.title.trim().length() == 0) {
			return;
		}
		ArrayList<SearchBean> history = getHistory();
		Iterator<SearchBean> it = history.iterator();
		while (it.hasNext()) {
			SearchBean old = it.next();
			if (item.title.equals(old.title) && item.isProduct() == old.isProduct()) {
				it.remove();
			}
		}
		history.add(0, item);
		while (history.size() > MAX_SIZE) {
			history.remove(history.size() - 1);
		}
		prefs().edit().putString(KEY, gson.toJson(history)).apply();
	}

	/** The entries, newest first. */
	public synchronized ArrayList<SearchBean> getHistory() {
		String json = prefs().getString(KEY, null);
		if (json == null) {
			return new ArrayList<SearchBean>();
		}
		ArrayList<SearchBean> history = gson.fromJson(json, new TypeToken<ArrayList<SearchBean>>() {
		}.getType());
		return history == null ? new ArrayList<SearchBean>() : history;
	}

	public synchronized void clear() {
		prefs().edit().remove(KEY).apply();
	}

	private SharedPreferences prefs() {
		return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
