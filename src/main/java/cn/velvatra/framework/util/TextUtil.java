package cn.velvatra.framework.util;

public class TextUtil {

    /**
     * Makes a Build string safe for headers and logs: null becomes "", characters outside
     * printable ASCII become "_".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.trim().toCharArray()) {
            sb.append(c >= 0x20 && c < 0x7f ? c : '_');
        }
        return sb.toString();
    }
}
