package cn.velvatra.framework.app;

/**
 * App-wide settings. The host is the origin cookies are checked against.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private String host = "api.example";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getHost() {
        return host;
    }
}
