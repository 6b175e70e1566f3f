/*
 * Search screen built on VectorFragment. While the query field is empty it shows a history state:
 * a server vector page headed by up to three recent searches. A search switches to video results
 * with paging, or, when web search is enabled in settings, to a WebView result page. Typing sends
 * suggestion requests to Bing and the app API, each tagged with a request id from a static
 * counter. performSearch keeps a saved history of at most 30 queries, newest first. The
 * showingHistory flag is the shared state that result callbacks, paging, stats and reloads all
 * check to choose their path.
 */
package live.free.tv.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.classes.TvFocusableWebView;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PageEvent;
import app.ads.tracking.SaveArrayTask;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import caldador.CenterTextItem;
import caldador.DividerItem;
import caldador.SearchHistoryItemView;
import caldador.CaldaDor;

import api.ApiClient;
import api.BingSuggestCallback;
import api.BingSuggestListCallback;
import api.CallbackFragment;
import api.ChannelItem;
import api.NoOpCallback;
import api.SearchApiSuggestCallback;
import api.UrlItem;

import app.ads.AdConditions;
import app.ads.InterstitialManager;

import app.belrovia.RecommendAdapter;

import events.VipEvent;

import app.ui.tasks.DispatchRunnable;

public class SearchFragment extends VectorFragment {

    /**
     * Static, so it is shared by every instance. Each suggestion request takes the current value
     * as its id and then increments it.
     */
    public static int searchRequestCount;
    @BindView(R.id.fragment_search_mask_rl)
    RelativeLayout mLoadingMaskRelativeLayout;
    @BindView(R.id.fragment_search_web_loading_circle_pb)
    public ProgressBar mLoadingProgressBar;
    @BindView(R.id.fragment_search_cancel_iv)
    ImageView mSearchCancelImageView;
    @BindView(R.id.fragment_search_et)
    public EditText mSearchEditText;
    @BindView(R.id.fragment_search_recommend_rv)
    public RecyclerView mSearchRecommendRecyclerView;
    @BindView(R.id.fragment_search_rl)
    RelativeLayout mSearchRelativeLayout;
    @BindView(R.id.fragment_search_wv)
    TvFocusableWebView mSearchResultWebView;
    /**
     * End-of-results row inside the list footer; it is shown when a result page comes back empty.
     */
    public View footerView2;
    /**
     * query and category keep the last search so that paging and reloadContent can repeat it.
     */
    public String query;
    public String category;
    public RecommendAdapter recommendAdapter;
    /**
     * Recent searches, newest first, each an object with a content field; loaded in onCreate and
     * capped at 30 by performSearch.
     */
    public JSONArray searchHistory;
    /**
     * Zero-based page number of the current search; every new search resets it to 0, and each
     * load-more request increments it first.
     */
    public int pageIndex;

    /**
     * Set once in onCreate; gates the WebView setup in onCreateView and the blanking of that view
     * in showHistory.
     */
    public boolean webSearchEnabled = false;
    /**
     * True while the empty-query history state is shown; result callbacks, paging and stats branch
     * on it.
     */
    public boolean showingHistory = false;

    /**
     * Appends the localized keyword string to the typed text, URL-encodes it and opens a Google
     * search through a VIEW intent. The page event is then logged on the analytics handler with
     * the text as typed. If encoding fails, nothing opens and nothing is logged. If starting the
     * activity throws, a retry toast shows and the event is still logged.
     */
    public static void searchOnGoogle(SearchFragment fragment) {
        final String text = android.support.v4.media.session.e_2.d(fragment.mSearchEditText);
        String str = new StringBuilder(text).append(fragment.activity.getString(R.string.search_on_google_keyword)).toString();
        try {
            // URLEncoder turns spaces into plus signs, so a query such as news tokyo becomes
            // news+tokyo.
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        try {
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(fragment, new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com/#q=" + str)));
        } catch (Exception e2) {
            e2.printStackTrace();
            TvUtils.showToast(0, fragment.activity.getString(R.string.try_again_later));
        }
        final FragmentActivity context = fragment.activity;
        Handler workerHandler = Analytics.getHandler(context);
        workerHandler.post(new PageEvent(text, context, 1));
    }

    public static void clearSearchText(SearchFragment fragment) {
        fragment.mSearchEditText.setText("");
    }

    public static void scrollToTop(SearchFragment fragment) {
        fragment.mListView.setSelectionFromTop(0, 0);
    }

    /**
     * Receives vector and search results, named by apiName. loading is cleared first, even when
     * the reply is then dropped, so reloadContent is not left blocked.
     */
    public final void onSearchResults(final String apiName, final ArrayList<CaldaDor> apiResponseList) {
        loading = false;
        if (!isAdded()) {
            return;
        }
        // In history state a getVector reply is dropped when items already hold content.
        // searchVideo replies that arrive after the user returned to history are always dropped.
        if (showingHistory && apiName.equals("getVector") && this.items.size() != 0) {
            return;
        }
        if (showingHistory && apiName.equals("searchVideo")) {
            return;
        }
        // Results are appended, so paging grows the list page by page; performSearch and
        // showHistory empty it before a fresh load.
        this.items.addAll(apiResponseList);
        // Only the result state gets the centered empty-result message, and only when nothing at
        // all has been loaded.
        if (!showingHistory && this.items.size() == 0) {
            this.items.add(new CenterTextItem(this.activity, this.activity.getString(R.string.search_empty_message)));
        }
        updateAdapter(this.items);
        if (!showingHistory) {
            // An empty page ends paging: hasMore goes false, so onConfirm stops requesting, and
            // the end footer replaces the load-more row. A non-empty page keeps the load-more row
            // and attaches a layout listener to the list.
            if (apiResponseList.isEmpty()) {
                hasMore = false;
                this.footerView2.setVisibility(View.VISIBLE);
                this.loadMoreView.setVisibility(View.GONE);
            } else {
                this.loadMoreView.setVisibility(View.VISIBLE);
                this.mListView.getViewTreeObserver().addOnGlobalLayoutListener(new SearchListLayoutListener(this));
            }
        }
    }

    /**
     * Opens the item the user tapped, by its type. vector, section and category open a
     * VectorFragment and request its page by ref; section and category also pass vectorId.
     * interest opens an InterestFragment only when the activity's allowRefresh is set. forum opens
     * the forum by name. Clearing the field first fires the text watcher, which returns this
     * fragment to the history state if it was showing results.
     */
    public final void openSearchItem(JSONObject mConfig2) {
        this.mSearchEditText.setText("");
        String itemType = mConfig2.optString("type");
        VectorFragment openVectorFragment;
        String tab;
        String interestId;
        if (itemType.equals("vector") || itemType.equals("section") || itemType.equals("category")) {
            openVectorFragment = ((MainPage) this.activity).showVectorFragment();
            // showVectorFragment may give null, and then no page is requested.
            if (openVectorFragment == null) {
                return;
            }
            tab = TvUtils.getTabName(((MainPage) this.activity).currentTab);
            // The opened fragment inherits the current tab name before its config is applied.
            openVectorFragment.config.tab = tab;
            openVectorFragment.setConfig(mConfig2);
            if (itemType.equals("vector")) {
                api.ApiClient.getVectorPage(this.activity, openVectorFragment, mConfig2.optString("ref"), 30, 0);
            } else if (itemType.equals("section")) {
                api.ApiClient.getSectionPage(this.activity, openVectorFragment, mConfig2.optString("ref"), mConfig2.optString("vectorId"), 0);
            } else if (itemType.equals("category")) {
                api.ApiClient.getCategory(this.activity, openVectorFragment, mConfig2.optString("ref"), mConfig2.optString("vectorId"), 0);
            }
        } else if (itemType.equals("interest")) {
            MainPage mainPage = (MainPage) this.activity;
            InterestFragment openInterestFragment;
            if (!mainPage.allowRefresh) {
                openInterestFragment = null;
            } else {
                openInterestFragment = new InterestFragment();
                mainPage.showFragment(openInterestFragment, true);
            }
            if (openInterestFragment == null) {
                return;
            }
            tab = TvUtils.getTabName(((MainPage) this.activity).currentTab);
            openInterestFragment.config.tab = tab;
            openInterestFragment.setConfig(mConfig2);
            interestId = mConfig2.optString("interestId");
            api.ApiClient.getInterest(this.activity, openInterestFragment, interestId);
        } else if (itemType.equals("forum")) {
            ((MainPage) this.activity).showForumFragment(mConfig2.optString("forum"));
        }
    }

    /**
     * Wraps the search in a runnable. When the interstitial conditions hold, a search event is
     * recorded. If an ad is also ready, the runnable becomes the ad manager's pending task and an
     * ad is requested instead of searching now. In every other case the search runs at once.
     */
    public final void showAdThenSearch(String query, boolean mHideError) {
        final SearchRunnable searchRunnable = new SearchRunnable(this, 0, query, mHideError);
        if (AdConditions.shouldShowInterstitial(this.activity, "searchInterstitial")) {
            Analytics.postHashMapEvent(this.activity, "search", null);
            if (InterstitialManager.getInstance().isAdReady(this.activity, "searchInterstitial")) {
                InterstitialManager.getInstance().pendingTask = searchRunnable;
                InterstitialManager.getInstance().requestAd(this.activity, "searchInterstitial", "search");
                return;
            }
            searchRunnable.run();
            return;
        }
        searchRunnable.run();
    }

    /**
     * Switches to the history state. It asks the ad manager to show the search interstitial,
     * blanks the web result page, hides the footers, clears the field and items, and requests the
     * country-specific search vector. The config is set to that vector ref so reloadContent can
     * request it again.
     */
    public final void showHistory() {
        InterstitialManager.getInstance().showAd(this.activity, "searchInterstitial");
        ((MainPage) this.activity).collapseActionBar();
        // Order matters here: sendViewStats returns early in history state, so stats for a visible
        // result list must go out before the flag is set.
        if (!this.showingHistory && !this.items.isEmpty()) {
            sendViewStats();
        }
        this.showingHistory = true;
        if (webSearchEnabled) {
            this.mSearchResultWebView.setVisibility(View.GONE);
            this.mSearchResultWebView.loadUrl("about:blank");
        }
        this.loadMoreView.setVisibility(View.GONE);
        this.footerView2.setVisibility(View.GONE);
        // showingHistory is already true at this point, so the text watcher's empty branch only
        // hides suggestions and does not call showHistory again.
        if (!this.mSearchEditText.getText().toString().equals("")) {
            this.mSearchEditText.setText("");
        }
        this.items.clear();
        if (isAdded()) {
            adapter.setItems(this.items);
        }
        // Stays true until onSearchResults handles the vector reply.
        loading = true;
        String ref = "freetv_app_search_" + UserSettings.getChannelCountry(this.activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ref", ref);
            jsonObject.put("type", "vector");
            setConfig(jsonObject);
            api.ApiClient.getVectorPage(this.activity, this, ref, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new video search. It hides suggestions, keyboard and footers, clears results,
     * resets paging, stores query and category, and puts the query at the front of the saved
     * history. It then requests the first page with an empty page token.
     */
    public final void performSearch(String searchKeyword, String str2) {
        ((MainPage) this.activity).collapseActionBar();
        lastShownTime = System.currentTimeMillis();
        showingHistory = false;
        this.loadMoreView.setVisibility(View.GONE);
        this.footerView2.setVisibility(View.GONE);
        this.mSearchRecommendRecyclerView.setVisibility(View.GONE);
        this.mSearchEditText.clearFocus();
        TvUtils.hideKeyboard(this.activity, this.mSearchEditText);
        this.items.clear();
        if (isAdded()) {
            adapter.setItems(this.items);
        }
        hasMore = true;
        pageIndex = 0;
        query = searchKeyword;
        category = str2;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", query);
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(jsonObject);
            // The history is rebuilt with the new query first, followed by older entries minus any
            // with the same content, stopping at 30 entries. For example, history [b, a, c] with
            // query a becomes [a, b, c].
            if (searchHistory != null) {
                int i = 0;
                while (i < searchHistory.length() && jSONArray.length() < 30) {
                    JSONObject jSONObject = searchHistory.optJSONObject(i);
                    if (!(jSONObject == null || jSONObject.optString("content").equals(query))) {
                        jSONArray.put(jSONObject);
                    }
                    i++;
                }
            }
            searchHistory = jSONArray;
            // The new array is already the in-memory history; SaveArrayTask receives it on the
            // local data thread.
            LocalDataCache.runOnLocalThread(new SaveArrayTask(this.activity, jSONArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loading = true;
        api.ApiClient.searchVideos(this.activity, searchKeyword, str2, "", this);
    }

    /**
     * The first argument is stored under category and the second under q. If a put throws, the
     * partly filled object is still set as the config.
     */
    public final void sendSearchEvent(String searchKeyword, String resultPageRef) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "searchResult");
            jsonObject.put("category", searchKeyword);
            jsonObject.put("q", resultPageRef);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setConfig(jsonObject);
    }

    /**
     * Posts a task to the list view and collapses the action bar; reloadContent calls this when a
     * reload starts.
     */
    @Override
    public final void onLoad() {
        if (!isAdded()) {
            return;
        }
        this.mListView.post(new app.draritra.vlive.TaskRunnable(this, 12));
        ((MainPage) this.activity).collapseActionBar();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray history = new JSONArray();
        try {
            // If the stored text fails to parse as JSON, the empty array from above stays, so
            // searchHistory is not left unset by a parse error.
            history = new JSONArray(TvUtils.loadString(this.activity, LocalDataCache.searchHistoryFileName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.searchHistory = history;
        // A missing setting gives an empty object, and optBoolean then returns false, so web
        // search stays off by default.
        this.webSearchEnabled = SettingsCache.getSettingsJsonObject(this.activity, "mbNowSettings", "{}").optBoolean("enable");
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds views and builds the list footer. The coming_soon_rl row
        // follows the enable flag in facebookFanPageSettings, and the google_search_rl row gets
        // its click listener. footerView2 is the end-of-results part of that footer.
        View view = createMainView(R.layout.fragment_search, inflater, parent);
        ButterKnife.bind(this, view);
        View footerView =
                inflater.inflate(R.layout.listview_search_footer, null, false);
        View comingSoonRl = footerView.findViewById(R.id.coming_soon_rl);
        final JSONObject facebookSettings = SettingsCache.getSettingsJsonObject(this.activity, "facebookFanPageSettings", "{}");
        comingSoonRl.setVisibility(facebookSettings.optBoolean("enable") ? View.VISIBLE : View.GONE);
        comingSoonRl.setOnClickListener(new app.draritra.vlive.ui.live.RoomClickListener(2, this, facebookSettings));
        View googleSearchRl = footerView.findViewById(R.id.google_search_rl);
        googleSearchRl.setOnClickListener(new app.draritra.vlive.onboarding.OnboardingClickListener3(this, 11));
        this.footerView2 = footerView.findViewById(R.id.listview_search_footer);
        this.mListView.addFooterView(footerView);
        setupAdapter();

        // Loads the next page of search results
        this.listener = new CallbackFragment.Listener() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onConfirm() {
                // Paging is skipped in history state and after an empty page. With a non-empty
                // pageToken the search API continues by token. Otherwise a searchVideo form post
                // carries query, category and the incremented pageIndex; for example, the first
                // load-more after a search sends pageIndex 1.
                if (!showingHistory && hasMore) {
                    pageIndex++;
                    if (!pageToken.isEmpty()) {
                        setLoadingMore(true);
                        api.ApiClient.searchVideos(activity, query, category, pageToken, SearchFragment.this);
                    } else {
                        setLoadingMore(true);
                        ArrayMap map = new ArrayMap<>();
                        map.put("type", "vector");
                        map.put("q", query);
                        map.put("category", category);
                        map.put("pageIndex", pageIndex);
                        ApiClient.postForm(ApiClient.buildBaseUrl(activity) + "&funcs=searchVideo", map,
                                ApiClient.createVectorCallback(activity, SearchFragment.this, "freetv_app_search", "searchVideo"));
                    }
                }
            }
        };
        this.mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // The trimmed text decides the state. Non-empty text shows the clear button and
                // sends suggestion requests only while the field has focus, so setText after
                // clearFocus sends none. Empty text goes back to history.
                String s = editable.toString().trim();
                if (s.length() != 0) {
                    mSearchCancelImageView.setVisibility(View.VISIBLE);
                    if (mSearchEditText.hasFocus()) {
                        // Each keystroke takes a fresh request id; with the counter at 5, this
                        // request uses 5 and the next uses 6.
                        int useUrlScheme = searchRequestCount;
                        searchRequestCount = useUrlScheme + 1;
                        ArrayMap map = new ArrayMap<>();
                        map.put("q", s);
                        ObjectAnimator animation;
                        // With one or two characters, Bing feeds a BingSuggestCallback, and at
                        // exactly two the app API is also queried with a NoOpCallback. With three
                        // or more, the app API and the Bing list endpoint are both queried.
                        if (s.length() <= 2) {
                            api.ApiClient.getRequest(api.HostSetting.rewrite("https://api.bing.com/qsonhs.aspx?"), map,
                                    new BingSuggestCallback(activity, SearchFragment.this, useUrlScheme));
                            if (s.length() == 2) {
                                api.ApiClient.getRequest(api.ApiClient.buildBaseUrl(activity) + "&funcs=getSearchSuggestion", map,
                                        new NoOpCallback(activity));
                            }
                        } else {
                            api.ApiClient.getRequest(api.ApiClient.buildBaseUrl(activity) + "&funcs=getSearchSuggestion", map,
                                    new SearchApiSuggestCallback(activity, SearchFragment.this, useUrlScheme));
                            api.ApiClient.getRequest(api.HostSetting.rewrite("https://api.bing.com/qsonhs.aspx?"), map,
                                    new BingSuggestListCallback(activity, SearchFragment.this, useUrlScheme));
                        }
                        // A zero-duration animation sets the suggestion list's Y offset to the
                        // search bar layout's Y before the list is shown. Auto-cancel stops any
                        // earlier animator on the same target and property.
                        animation = ObjectAnimator.ofFloat(mSearchRecommendRecyclerView, "translationY",
                                mSearchRelativeLayout.getY());
                        animation.setAutoCancel(true);
                        animation.setDuration(0L);
                        animation.start();
                        mSearchRecommendRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the field from the result state returns to history. In history
                    // state this branch only hides the clear button and suggestions.
                    if (!showingHistory) {
                        showHistory();
                    }
                    mSearchCancelImageView.setVisibility(View.GONE);
                    mSearchRecommendRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        this.mSearchEditText.setOnEditorActionListener(new EditorActionDispatcher(this, 0));
        this.mSearchCancelImageView.setOnClickListener(new app.draritra.vlive.onboarding.OnboardingClickListener(this, 10));
        this.mSwipeRefreshLayout.setOnRefreshListener(new app.draritra.vlive.ui.search.CallbackDispatcher(this, 7));
        // The tab is set before showHistory, which loads the history vector and needs the bound
        // views and footer created above.
        this.config.tab = "search";
        showHistory();
        this.recommendAdapter = new RecommendAdapter(this.activity, this);
        this.mSearchRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.mSearchRecommendRecyclerView.setAdapter(this.recommendAdapter);
        int themeIndex = UserSettings.getThemeIndex(this.activity);
        if (webSearchEnabled) {
            // With web search off, none of this runs and the WebView is left unconfigured.
            // JavaScript must be on for the scripts that ResultWebViewClient evaluates and for the
            // commonLib bridge.
            WebSettings settings = this.mSearchResultWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            this.mSearchResultWebView.setInitialScale(1);
            this.mSearchResultWebView.clearHistory();
            this.mSearchResultWebView.clearCache(true);
            this.mSearchResultWebView.setVerticalScrollBarEnabled(false);
            this.mSearchResultWebView.setHorizontalScrollBarEnabled(false);
            this.mSearchResultWebView.setPadding(0, 0, 0, 0);
            this.mSearchResultWebView.setWebChromeClient(new WebChromeClient());
            this.mSearchResultWebView.setWebViewClient(new ResultWebViewClient(this, this.activity, themeIndex));
            // The page script reaches JsBridge as window.commonLib; postMessage is the only method
            // it exposes.
            this.mSearchResultWebView.addJavascriptInterface(new JsBridge(), "commonLib");
            // Starts blank; ResultLoadCallback.showResultPage later loads the result URL.
            this.mSearchResultWebView.loadUrl("about:blank");
        }
        return view;
    }

    /**
     * Receives messages from the result page's script and opens the item the user tapped in the
     * page.
     */
    public final class JsBridge {
        // The search page whose result web view calls this bridge.
        public final SearchFragment fragment = SearchFragment.this;

        public JsBridge() {
        }

        /**
         * Called on a WebView background thread, so the item objects are built here and opening
         * them is posted to the UI thread.
         */
        @JavascriptInterface
        public void postMessage(final String str) {
            try {
                JSONObject object = new JSONObject(str);
                // Only messages with a clickItem object act. Its type selects a ChannelItem or a
                // UrlItem, and errors while building one are printed and dropped.
                if (!object.has("clickItem")) {
                    return;
                }
                final JSONObject clickItem = object.getJSONObject("clickItem");
                final boolean isChannelType = TvUtils.isChannelType(clickItem.optString("type"));

                try {
                    if (isChannelType) {
                        final ChannelItem channelItem = new ChannelItem(clickItem);
                        activity.runOnUiThread(new androidx.window.embedding.a_2(7, this, channelItem));
                    } else {
                        final UrlItem urlItem = new UrlItem(clickItem);
                        activity.runOnUiThread(new DispatchRunnable(14, this, urlItem));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A VipEvent on the main thread returns the screen to history, which also clears any query and
     * results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipEvent vipEvent) {
        showHistory();
    }

    @Override
    public final void onDestroy() {
        TvUtils.hideKeyboard(this.activity, this.mSearchEditText);
        super.onDestroy();
    }

    /**
     * Stats are sent only for result lists, never in the history state.
     */
    @Override
    public final void sendViewStats() {
        if (showingHistory) {
            return;
        }
        super.sendViewStats();
    }

    /**
     * Reloads only when added, visible and resumed. Offline, it shows status message 3. Otherwise,
     * unless a load is already running, it clears items and footers and refetches: in history, the
     * config's vector ref; in results, the first page of the stored query.
     */
    @Override
    public final void reloadContent() {
        if (!isAdded()) {
            return;
        }
        View view = this.mMessageViewGroup;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (!this.hidden && this.resumed) {
            if (!ConnectionChangeReceiver.isConnected) {
                showStatusMessage(3);
            } else if (!this.loading) {
                this.loading = true;
                onLoad();
                this.items.clear();
                this.loadMoreView.setVisibility(View.GONE);
                this.footerView2.setVisibility(View.GONE);
                if (showingHistory) {
                    // Seconds rather than milliseconds; for example, 12345678 ms becomes 12345.
                    long currentTime = System.currentTimeMillis() / 1000;
                    String ref = this.config.vectorSource.optString("ref");
                    api.ApiClient.getVectorPage(this.activity, this, ref, 0, 0);
                    String key = this.config.vectorKey;
                    if (TvUtils.isNotNullOrEmpty(key)) {
                        FragmentActivity context = this.activity;
                        JSONObject callTimes = new JSONObject();
                        // If the stored text fails to parse, the empty object stays, and the save
                        // that follows then holds only this key.
                        try {
                            callTimes = new JSONObject(TvUtils.loadString(context, SettingsCache2.sectionSeenKey));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            callTimes.put(key, currentTime);
                            TvUtils.saveString(context, SettingsCache2.sectionSeenKey, callTimes.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    hasMore = true;
                    pageIndex = 0;
                    api.ApiClient.searchVideos(this.activity, query, category, "", this);
                }
                this.mListView.requestFocus();
            }
        }
    }

    /**
     * In history state the adapter shows a divider titled search history, up to three newest
     * history entries, and then the server items. items holds only the server list, so history
     * rows never count toward items. In result state the list is shown as is.
     */
    @Override
    public final void updateAdapter(List<CaldaDor> list) {
        if (!isAdded()) {
            return;
        }
        this.items = list;
        if (showingHistory) {
            List<CaldaDor> arrayList = new ArrayList<>();
            if (!(this.searchHistory == null || this.searchHistory.length() == 0)) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("type", "divider");
                    jSONObject.put("title", getResources().getString(R.string.search_history));
                    arrayList.add(new DividerItem(this.activity, jSONObject));
                    for (int i = 0; i < this.searchHistory.length() && i < 3; i++) {
                        arrayList.add(new SearchHistoryItemView(this.searchHistory.optJSONObject(i), this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            arrayList.addAll(list);
            adapter.setItems(arrayList);
            return;
        }
        adapter.setItems(list);
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored. An exception from
     * startActivity, such as no app handling the intent, reaches the caller, and searchOnGoogle
     * catches it.
     */
    public static void safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(Fragment context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // A further result page is being requested: the load-more row shows until
    // onSearchResults clears loading.
    public final void setLoadingMore(boolean loadingMore) {
        // Passing false only clears the flag; onSearchResults hides the load-more row when a page
        // comes back empty.
        loading = loadingMore;
        if (loadingMore) {
            this.loadMoreView.setVisibility(View.VISIBLE);
        }
    }
}
