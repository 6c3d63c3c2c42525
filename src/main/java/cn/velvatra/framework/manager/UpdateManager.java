package cn.velvatra.framework.manager;

import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.model.VersionModel;
import cn.velvatra.framework.util.InstanceCache;

/**
 * Asks the server for the latest version. The answer is posted to the listeners with the
 * caller's tag as the event; a failed request posts null.
 */
public class UpdateManager extends EventManager<String, VersionModel> {

    private final HttpRequest.Callback<VersionModel> versionCallback = new HttpRequest.Callback<VersionModel>() {
        @Override
        public void onSuccess(HttpRequest<VersionModel> request, VersionModel result) {
            notifyListeners((String) request.getTag(), result);
        }

        @Override
        public void onFailure(HttpRequest<VersionModel> request, int code, String msg) {
            notifyListeners((String) request.getTag(), null);
        }
    };

    public static UpdateManager getInstance() {
        return InstanceCache.getInstance(UpdateManager.class);
    }

    public void checkVersion(String tag, String url) {
        HttpListRequest<VersionModel> request = new HttpListRequest<VersionModel>(url, ModelParser.class,
                VersionModel.class, versionCallback);
        request.setTag(tag);
        request.execute();
    }
}
