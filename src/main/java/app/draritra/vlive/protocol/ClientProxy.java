package app.draritra.vlive.protocol;

import android.content.Context;

import app.draritra.vlive.protocol.model.request.AudienceListRequest;
import app.draritra.vlive.protocol.model.response.AudienceListResponse;
import app.draritra.vlive.protocol.model.response.CreateUserResponse;
import app.draritra.vlive.protocol.model.response.DisconnectFacebookResponse;
import app.draritra.vlive.protocol.model.response.DisconnectInstagramResponse;
import app.draritra.vlive.protocol.model.response.DisconnectTwitterResponse;
import app.draritra.vlive.protocol.model.response.EditUserResponse;
import app.draritra.vlive.protocol.model.response.FeedListResponse;
import app.draritra.vlive.protocol.model.response.LoginResponse;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.protocol.model.response.RefreshTokenResponse;
import app.draritra.vlive.protocol.model.response.RefreshUserTokenResponse;
import app.draritra.vlive.protocol.model.response.UploadAvatarResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the live-room protocol. sendRequest posts {code, ...request fields} as JSON to
 * BASE_URL + "/live"; the reply {code:0, data:{...}} is parsed into the response model of that
 * request code and handed to every registered listener. A non-2xx status (body {code, message})
 * or an unreachable server is reported through onResponseError.
 */
public class ClientProxy {
    // Placeholder host of the live-room server; api.HostSetting points it at the real one.
    public static final String BASE_URL = "https://live.example";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static ClientProxy sInstance;

    private final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final List<ClientProxyListener> mListeners = new CopyOnWriteArrayList<>();

    private ClientProxy(Context context) {
        mContext = context;
    }

    /**
     * One proxy per process, bound to the application context of the first caller.
     */
    public static synchronized ClientProxy instance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientProxy(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Registering the same listener twice keeps a single entry.
     */
    public void registerProxyListener(ClientProxyListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeProxyListener(ClientProxyListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Sends the request asynchronously. request is a request model, or a plain token string for
     * requests that carry only the token (e.g. 19).
     */
    public void sendRequest(final int code, final Object request) {
        JsonObject body;
        if (request instanceof String) {
            body = new JsonObject();
            body.addProperty("token", (String) request);
        } else if (request != null) {
            body = mGson.toJsonTree(request).getAsJsonObject();
        } else {
            body = new JsonObject();
        }
        body.addProperty("code", code);
        // the audience page a request asks for decides which audience callback gets the reply
        final boolean isFirstPage = !(request instanceof AudienceListRequest)
                || ((AudienceListRequest) request).nextPageId == null
                || ((AudienceListRequest) request).nextPageId.isEmpty();

        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(api.HostSetting.rewrite(BASE_URL + "/live"))
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        mClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(code, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    notifyError(code, 0, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    notifyError(code, response.code(), errorMessage(text));
                    return;
                }
                try {
                    dispatch(code, text, isFirstPage);
                } catch (RuntimeException e) {
                    // an unreadable reply counts as a failed request
                    notifyError(code, response.code(), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private String errorMessage(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            return json.has("message") ? json.get("message").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void notifyError(int code, int status, String message) {
        for (ClientProxyListener listener : mListeners) {
            listener.onResponseError(code, status, message);
        }
    }

    /**
     * Parses the reply of request code into its model and calls the matching callback. Replies
     * to codes without a callback are dropped.
     */
    private void dispatch(int code, String text, boolean isFirstPage) {
        switch (code) {
            case 1: {
                CreateUserResponse response = mGson.fromJson(text, CreateUserResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onCreateUserResponse(response);
                break;
            }
            case 2: {
                EditUserResponse response = mGson.fromJson(text, EditUserResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onEditUserResponse(response);
                break;
            }
            case 3: {
                LoginResponse response = mGson.fromJson(text, LoginResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onLoginResponse(response);
                break;
            }
            case 4: {
                UploadAvatarResponse response = mGson.fromJson(text, UploadAvatarResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onUploadAvatarResponse(response);
                break;
            }
            case 13: {
                DisconnectInstagramResponse response = mGson.fromJson(text, DisconnectInstagramResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onDisconnectInstagramResponse(response);
                break;
            }
            case 15: {
                DisconnectFacebookResponse response = mGson.fromJson(text, DisconnectFacebookResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onDisconnectFacebookResponse(response);
                break;
            }
            case 18: {
                DisconnectTwitterResponse response = mGson.fromJson(text, DisconnectTwitterResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onDisconnectTwitterResponse(response);
                break;
            }
            case 19: {
                RecommendUserListResponse response = mGson.fromJson(text, RecommendUserListResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onRecommendUserListResponse(response);
                break;
            }
            case 20: {
                FeedListResponse response = mGson.fromJson(text, FeedListResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onFeedListResponse(response);
                break;
            }
            case 104: {
                // a first page replaces the list, a page read on from a cursor is added to it
                AudienceListResponse response = mGson.fromJson(text, AudienceListResponse.class);
                for (ClientProxyListener listener : mListeners) {
                    if (isFirstPage) {
                        listener.onFetchAudienceListResponse(response);
                    } else {
                        listener.onReFetchAudienceListResponse(response);
                    }
                }
                break;
            }
            case 105: {
                RefreshTokenResponse response = mGson.fromJson(text, RefreshTokenResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onRefreshRtcTokenResponse(response);
                break;
            }
            case 106: {
                RefreshUserTokenResponse response = mGson.fromJson(text, RefreshUserTokenResponse.class);
                for (ClientProxyListener listener : mListeners) listener.onRefreshUserTokenResponse(response);
                break;
            }
            default:
                break;
        }
    }
}
