/*
 * Turns the "getVector.items" response for a tag-style onboarding page into one flat list. The
 * list holds an optional text message, then each non-empty section's category header and items,
 * then a closing margin entry. Non-"bubble" styles show it through a flexbox grid adapter and
 * preselect flagged entries; "bubble" uses TagFlowAdapter with nothing preselected. A response
 * with no non-empty section runs onContinue. A failed request or an error does the same after
 * re-enabling auto-advance, which a successful response first switches off.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.View;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import live.free.tv.utils.TvUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiCallback;

public final class TagsLoadCallback extends ApiCallback {
    public final OnboardingPage page;

    public TagsLoadCallback(OnboardingPage page, Context ctx) {
        super(ctx);
        this.page = page;
    }

    @Override
    public final void notifyFailure(Request request, Response response, String content, Throwable e) {
        super.notifyFailure(request, response, content, e);

        ((OnboardingActivity) this.page.context).enableAutoAdvance();
        OnboardingPage.PageListener listener = this.page.listener;
        if (listener != null) {
            listener.onLoading(false);
        }

        this.page.onContinue.run();
    }

    @Override
    public final void onSuccess(String content, Response response) {
        // Auto-advance is switched off while holding the activity's monitor as soon as a response
        // arrives; only the error paths turn it back on.
        synchronized (((OnboardingActivity) this.page.context)) {
            ((OnboardingActivity) this.page.context).autoAdvance = false;
        }
        OnboardingPage.PageListener listener = this.page.listener;
        if (listener != null) {
            listener.onLoading(false);
        }

        try {
            JSONObject data = new JSONObject(content);
            JSONObject vector = data.getJSONObject("getVector");
            JSONArray items = vector.getJSONArray("items");
            JSONArray tagData = new JSONArray();
            // A non-empty page message becomes the first entry, a "text" item ahead of every
            // section.
            if (this.page.message.length() != 0) {
                JSONObject msg = new JSONObject();
                msg.put("type", "text");
                msg.put("message", this.page.message);
                tagData.put(msg);
            }
            boolean checkTagListLength = false;
            for (int i = 0; i < items.length(); i++) {
                JSONObject oneSection = items.getJSONObject(i);
                JSONArray itemTmp = oneSection.optJSONArray("items");
                // A section with a null or empty items array adds nothing, not even its header.
                if (itemTmp == null || itemTmp.length() <= 0) {
                    continue;
                }
                String style = "";
                JSONObject category = oneSection.optJSONObject("category");
                int selectFirstNItems = 0;
                if (category != null) {
                    // The header is added without its thumbnail field. Its style and
                    // selectFirstNItems values are applied to the items that follow.
                    category.remove("thumbnail");
                    style = category.optString("style");
                    selectFirstNItems = category.optInt("selectFirstNItems");
                    tagData.put(category);
                }
                for (int j = 0; j < itemTmp.length(); j++) {
                    JSONObject onetimeSel = itemTmp.optJSONObject(j);
                    if (onetimeSel == null)continue;
                    onetimeSel.put("style", style);
                    // Marks the first selectFirstNItems items as selected. For example, a value of
                    // 2 over five items flags items 0 and 1. A missing category leaves the count
                    // at 0 and the style empty.
                    if (j < selectFirstNItems) {
                        onetimeSel.put("selected", true);
                    }

                    tagData.put(onetimeSel);
                }
                // Set once any section has added items; it decides between running onContinue and
                // building the list.
                checkTagListLength = true;
            }
            String ss = this.page.tag;
            String str = tagData.toString();

            if (! checkTagListLength) {
                this.page.onContinue.run();
            } else {
                JSONObject bottomMargin = new JSONObject();
                bottomMargin.put("type", "margin");
                // This margin entry of 120 comes after the last section's items.
                bottomMargin.put("margin", 120);
                tagData.put(bottomMargin);

                if (! this.page.style.equals("bubble")) {
                    this.page.gridAdapter = new OnboardingGridAdapter(this.page.context, TvUtils.jsonArrayToList(tagData), this.page.listener);
                    FlexboxLayoutManager manager = new FlexboxLayoutManager(this.page.context);
                    manager.setFlexDirection(FlexDirection.ROW);
                    // "center" or "end" picks that alignment; any other value, including an empty
                    // one, packs each row at the start with FLEX_START.
                    if (this.page.flexboxJustifyContent.equals("center")) {
                        manager.setJustifyContent(JustifyContent.CENTER);
                    } else if (this.page.flexboxJustifyContent.equals("end")) {
                        manager.setJustifyContent(JustifyContent.FLEX_END);
                    } else {
                        manager.setJustifyContent(JustifyContent.FLEX_START);
                    }
                    this.page.recyclerView.setLayoutManager(manager);
                    this.page.recyclerView.setAdapter(this.page.gridAdapter);

                    // default selected item
                    for (int k = 0; k < this.page.gridAdapter.items.size(); k ++) {
                        JSONObject item = (JSONObject) this.page.gridAdapter.items.get(k);
                        if (item.optBoolean("selected")) {
                            this.page.gridAdapter.selectedItems.add(item);
                            OnboardingPage.PageListener itemListener = this.page.gridAdapter.listener;
                            if (null != itemListener) {
                                itemListener.onEvent(item);
                            }
                        }
                    }
                }
                else {
                    // The "selected" flags set above are not applied in this style, so every tag
                    // starts unselected.
                    this.page.tagAdapter = new TagFlowAdapter(this.page.context, TvUtils.jsonArrayToList(tagData), this.page.listener);
                    this.page.tagFlowLayout.setAdapter(this.page.tagAdapter);
                    // no default selection
                }

                // loaded is set only when a list was built; the empty case above ran onContinue
                // without setting it.
                this.page.loaded = true;
                ((OnboardingActivity) this.page.context).mActionTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((OnboardingActivity) this.page.context).enableAutoAdvance();
            this.page.onContinue.run();
        }
    }
}
