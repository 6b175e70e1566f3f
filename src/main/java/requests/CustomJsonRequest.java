package requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * POSTs payload as a JSON body and hands the reply back as plain text, in the charset the
 * response headers name.
 */
public final class CustomJsonRequest extends JsonRequest<String> {

    public CustomJsonRequest(String url, JSONObject payload, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, url, payload == null ? null : payload.toString(), listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
