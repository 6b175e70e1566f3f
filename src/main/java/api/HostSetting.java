package api;

/**
 * The one host setting. Every host written in the code is a placeholder. When override is set to a
 * base URL such as "http://127.0.0.1:8080" (the local server's baseUrl()), each built URL keeps its
 * path and query and only its scheme and host (and port) are swapped for the override's. Null, the
 * default, keeps the code's own literal host. The system property "app.host" sets it at start.
 */
public final class HostSetting {
    public static volatile String override = System.getProperty("app.host");

    public static String rewrite(String url) {
        String base = override;
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        // The host ends at the first '/', '?' or '#' after "://"; a URL with none of them is all host.
        int end = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart + 3);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(end);
    }
}
