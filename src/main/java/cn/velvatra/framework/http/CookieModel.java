/*
 * Immutable name/value pair that CookieManager.getCookies builds per stored entry and the
 * dispatcher joins into the Cookie request header.
 */
package cn.velvatra.framework.http;

/**
 * A stored cookie: name and value.
 */
public class CookieModel {

    private final String name;
    private final String value;

    public CookieModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
