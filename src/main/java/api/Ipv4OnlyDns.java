/*
 * DNS resolver for OkHttp that asks the system resolver and keeps only IPv4 addresses, in their
 * original order. It also implements Callback, with handlers that do nothing.
 */
package api;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Response;

public final class Ipv4OnlyDns implements Dns, Callback {
    @Override
    public List lookup(String hostname) throws UnknownHostException {
        // Lookup failures from the system resolver propagate to the caller as
        // UnknownHostException.
        List<InetAddress> ips = Dns.SYSTEM.lookup(hostname);
        ArrayList<Inet4Address> results = new ArrayList<>();
        for (int i = 0; i < ips.size(); i++) {
            InetAddress ip = ips.get(i);
            if (ip instanceof Inet4Address) {
                results.add((Inet4Address) ip);
            }
        }
        // A host with only IPv6 addresses gets an empty list here rather than an exception.
        return results;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
    }

}
