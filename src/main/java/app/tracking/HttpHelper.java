/*
 * Blocking HTTP helpers built on HttpURLConnection; they do network I/O and sleep, so Android
 * requires them to run off the main thread. connect sends a GET or a form-encoded POST and repeats
 * the request until it gets 200, 202 or 204. post and fetchUser call connect, read the body of a
 * 2xx reply and, in finally, close the stream and disconnect. buildQuery turns a parameter map
 * into "key=value" pairs joined by "&", for either a POST body or a URL query.
 */
package app.tracking;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class HttpHelper {
    /**
     * Returns true only when the final status is exactly 200 and a body stream was obtained. Any
     * exception, including one thrown by connect, is printed and yields false. The body is read
     * fully but not returned.
     */
    public static boolean post(String url, HashMap<String, String> params, HashMap<String, String> headers) {
        HttpURLConnection connection = null;
        boolean success = false;
        InputStream inputStream = null;
        try {
            connection = connect(new URL(url), "POST", params, headers);
            int responseCode = connection.getResponseCode();
            if (200 <= responseCode && responseCode <= 299) {
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine + "\n");
                    }
                    bufferedReader.close();
                    Objects.toString(params);
                    // A 202 or 204 accepted by connect is read but still reported as false.
                    if (responseCode == 200) {
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the stream and connection are released even when reading
            // throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    /**
     * Null params give "". Pairs follow HashMap iteration order, which is unspecified. With encode
     * true, {a="1", b="x y"} yields "a=1&b=x%20y", possibly with the pairs in the other order.
     */
    public static String buildQuery(HashMap<String, String> params, boolean encode) {
        String query = "";
        if (params == null) {
            return query;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Adds a separator before every pair except the first.
            if (query.length() > 0) {
                query = query.concat("&");
            }
            if (encode) {
                query = new StringBuilder(query).append(Uri.encode(entry.getKey()))
                        .append("=").append(Uri.encode(entry.getValue())).toString();
            } else {
                // Keys and values are appended as-is; post builds its body this way.
                query = new StringBuilder(query).append(entry.getKey()).append("=")
                        .append(entry.getValue()).toString();
            }
        }
        return query;
    }

    // Retries up to 10 times, waiting one second longer after each failed attempt.
    public static HttpURLConnection connect(URL url, String method, HashMap<String, String> params, HashMap<String, String> headers) throws InterruptedException, IOException {
        // i counts failed attempts and sets the next wait. There is no wait before the first try,
        // then 1 s, 2 s and so on. Ten attempts wait 1+2+…+9 = 45 s in total before connect gives
        // up.
        int i = 0;
        boolean retrying = false;
        while (true) {
            if (retrying) {
                Thread.sleep((long) (i * 1000));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (method == "POST") {
                String query = buildQuery(params, false);
                byte[] bytes = query.getBytes();
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // A timeout of 0 means HttpURLConnection waits indefinitely for connect and read.
                httpURLConnection.setConnectTimeout(0);
                httpURLConnection.setReadTimeout(0);
                httpURLConnection.setChunkedStreamingMode(0);
                // Redirects are not followed, so a 3xx reply counts as a failed attempt and is
                // retried.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpURLConnection.setRequestProperty("charset", "utf-8");
                if (bytes.length > 0) {
                    httpURLConnection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
                }
                httpURLConnection.setUseCaches(false);
                try {
                    DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(query.getBytes("UTF-8"));
                    dataOutputStream.flush();
                    dataOutputStream.close();
                } catch (IOException e) {
                    httpURLConnection.disconnect();
                    throw e;
                }
            } else {
                httpURLConnection.setRequestMethod("GET");
            }
            int responseCode;
            try {
                responseCode = httpURLConnection.getResponseCode();
            } catch (IOException e) {
                httpURLConnection.disconnect();
                throw e;
            }
            // Any other status, for example 201 or 404, counts as a failed attempt.
            if (responseCode == 200 || responseCode == 202 || responseCode == 204) {
                return httpURLConnection;
            }
            httpURLConnection.disconnect();
            i++;
            if (i >= 10) {
                // After the tenth failure the disconnected connection is returned rather than an
                // exception thrown, so callers go on to call getResponseCode on it.
                return httpURLConnection;
            }
            retrying = true;
        }
    }

    /**
     * Sends a GET to the tracking service's user endpoint with URI-encoded params in the URL. It
     * returns the body with "\n" after each line, or null on a non-2xx status, a missing stream or
     * any exception.
     */
    public static String fetchUser(HashMap<String, String> params) {
        HttpURLConnection connection = null;
        String result = null;
        InputStream inputStream = null;
        try {
            String url = "https://track.tenjin.com/v0/user?" + buildQuery(params, true);
            // The params go in the URL here, because connect writes a body only for POST.
            connection = connect(new URL(url), "GET", null, null);
            int responseCode = connection.getResponseCode();
            if (200 <= responseCode && responseCode <= 299) {
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine + "\n");
                    }
                    result = sb.toString();
                    bufferedReader.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
