/*
 * Builds one shared OkHttpClient when the class is first loaded. It has 30-second connect, read
 * and write timeouts, allows up to 32 concurrent requests per host and uses IPv4-only DNS.
 */
package http;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class HttpClientProvider {
    public static final OkHttpClient client;

    static {
        Dispatcher dispatcher = new Dispatcher();
        // Raises the per-host limit from the Dispatcher default of 5.
        dispatcher.setMaxRequestsPerHost(32);
        
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        builder.writeTimeout(30L, unit);
        builder.dispatcher(dispatcher);
        // Host lookups go through Ipv4OnlyDns, which keeps only IPv4 addresses.
        builder.dns(new api.Ipv4OnlyDns());
        
        client = builder.build();
    }
}
