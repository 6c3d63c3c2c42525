package cn.velvatra.framework.model;

/**
 * Latest version published on the server and the URL of its APK.
 */
public class VersionModel {

    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
