/*
 * Bottom sheet that lists the users who liked a comment. The constructor inflates the layout,
 * restyles the sheet container and then posts the comment id to the getCommentLikes API. The
 * anonymous callback replaces the loading view with either a user list or an error view. The views
 * it updates are captured from the constructor's locals, so they are found before the request is
 * sent.
 */
package ui.listeners;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import api.ApiCallback;
import api.ApiClient;

import app.draritra.vlive.TaskRunnable;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentLikesDialog extends BottomSheetDialog {
    public CommentLikesDialog(Context context, String title, String commentId) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_users, null);
        setContentView(dialogView);

        // The parent of the content view is the sheet container; its CoordinatorLayout params get
        // a 100dp top margin, which keeps that much space clear above the sheet.
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.setMargins(0, TvUtils.dpToPx(context, 100), 0, 0);
        parent.setLayoutParams(params);
        parent.setBackgroundResource(R.drawable.bg_bottom_sheet);

        // A 450dp peek height combined with skipCollapsed means that dragging the sheet down hides
        // it instead of stopping at a collapsed state.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setPeekHeight(TvUtils.dpToPx(context, 450));
        bottomSheetBehavior.setSkipCollapsed(true);

        TextView titleView = dialogView.findViewById(R.id.dialog_users_title_tv);
        TvUtils.setTextOrHide(titleView, title);
        RecyclerView recyclerView = dialogView.findViewById(R.id.dialog_users_rv);
        View loadingView = dialogView.findViewById(R.id.dialog_users_loading_pb);
        View errorView = dialogView.findViewById(R.id.dialog_users_error_tv);

        ApiCallback callback = new ApiCallback(context) {
            @Override
            public final void notifyFailure(Request req, Response res, String errMsg, Throwable e) {
                // Runs the base failure handling first, then shows the error view in place of the
                // loading view.
                super.notifyFailure(req, res, errMsg, e);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onSuccess(String res, Response resp) {
                try {
                    JSONObject resJson = new JSONObject(res);
                    // Expects a response shaped like {"getCommentLikes": {"items": [...]}}.
                    // getJSONObject throws if the outer key is missing, which lands in the catch.
                    // A missing items array gives null instead.
                    JSONArray items = resJson.getJSONObject("getCommentLikes").optJSONArray("items");
                    // The list is built only for a non-empty array; the loading view is hidden and
                    // the error view stays hidden.
                    if (TvUtils.isNotEmptyArray(items)) {
                        UserListAdapter adapter = new UserListAdapter(context, items, new TaskRunnable(CommentLikesDialog.this, 9));
                        recyclerView.setAdapter(adapter);
                        loadingView.setVisibility(View.GONE);
                        return;
                    }
                } catch(JSONException je) {
                    je.printStackTrace();
                }
                // Reached on an empty or missing list or on a parse error, so an empty result
                // shows the same error view as a failed request.
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        };
        ArrayMap params2 = new ArrayMap();
        params2.put("messageId", commentId);
        // The function name is appended to the base URL as a query parameter, and the comment id
        // goes in the form body as messageId.
        ApiClient.postForm(ApiClient.buildBaseUrl(context) + "&funcs=getCommentLikes", params2, callback);
    }
}
