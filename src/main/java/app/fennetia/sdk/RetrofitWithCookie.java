package app.fennetia.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the gift server at Api.SERVER_URL. All instances share one cookie jar, so the
 * session cookie set by a login or registration goes with every later request of the process.
 */
public class RetrofitWithCookie {
    // Cookies by host; a cookie with the same name replaces the stored one.
    static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    static final CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            synchronized (cookieStore) {
                List<Cookie> stored = cookieStore.get(url.host());
                if (stored == null) {
                    stored = new ArrayList<>();
                    cookieStore.put(url.host(), stored);
                }
                for (Cookie cookie : cookies) {
                    for (int i = stored.size() - 1; i >= 0; i--) {
                        if (stored.get(i).name().equals(cookie.name())) {
                            stored.remove(i);
                        }
                    }
                    stored.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (cookieStore) {
                List<Cookie> stored = cookieStore.get(url.host());
                List<Cookie> matching = new ArrayList<>();
                if (stored != null) {
                    for (Cookie cookie : stored) {
                        if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                            matching.add(cookie);
                        }
                    }
                }
                return matching;
            }
        }
    };

    public final Context context;

    public RetrofitWithCookie(Context context) {
        this.context = context;
    }

    /**
     * Api.SERVER_URL must be set first (FenneTiaSdk sets it on its first use).
     */
    public Retrofit getRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(Api.TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Api.TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Api.TIMEOUT, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(Api.SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
