/*
 * A content item for links that adds its own fields for the reference, URL parameters, user agent,
 * custom loading, cookie flag, coupon code and image. Because the parent constructor calls
 * applyJson and initTracking, these overrides run before this class's constructor body. None of
 * the fields has an initializer, so the values set during parsing are not overwritten afterwards.
 */
package api;

import org.json.JSONObject;

public final class UrlItem extends ContentItem {
    public boolean cookieEnabled;
    // Coupon items: the code shown and shared, and the image shown and saved in the coupon dialog.
    public String code;
    public JSONObject customLoading;
    public String imageUrl;
    public String ref;
    public String cachedUrl;
    public JSONObject urlParameters;
    public JSONObject userAgent;

    public UrlItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public final void applyJson(JSONObject jsonObject) {
        super.applyJson(jsonObject);
        // The reference comes from "ref", then "f" (by presence, even if empty), then "id". For
        // example, {"f":"u1","id":"u2"} gives "u1".
        this.ref = jsonObject.optString("ref");
        if (this.ref.equals("")) {
            if (jsonObject.has("f")) {
                this.ref = jsonObject.optString("f");
            } else {
                this.ref = jsonObject.optString("id");
            }
        }
        this.urlParameters = jsonObject.optJSONObject("urlParameters");
        this.userAgent = jsonObject.optJSONObject("userAgent");
        this.customLoading = jsonObject.optJSONObject("customLoading");
        this.cookieEnabled = jsonObject.optBoolean("cookieEnabled");
        this.code = jsonObject.optString("code");
        this.imageUrl = jsonObject.optString("imageUrl");
        // Extra replaces only the keys it actually contains. A key present with a non-object value
        // yields null rather than keeping the top-level value. The code and imageUrl values are
        // taken from the top level only.
        jsonObject = jsonObject.optJSONObject("extra");
        if (jsonObject != null) {
            if (jsonObject.has("urlParameters")) {
                this.urlParameters = jsonObject.optJSONObject("urlParameters");
            }
            if (jsonObject.has("userAgent")) {
                this.userAgent = jsonObject.optJSONObject("userAgent");
            }
            if (jsonObject.has("customLoading")) {
                this.customLoading = jsonObject.optJSONObject("customLoading");
            }
            if (jsonObject.has("cookieEnabled")) {
                this.cookieEnabled = jsonObject.optBoolean("cookieEnabled");
            }
        }
    }

    @Override
    public final void initTracking() {
        super.initTracking();
        this.cachedUrl = null;
    }
}
