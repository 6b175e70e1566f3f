package app.belrovia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import live.free.tv.fragments.SearchFragment;

/**
 * The suggestion list under the search box. items holds the current suggestions ({"text": …});
 * currentRequestId is the id of the typing request they answer, so SearchResultUpdater can drop
 * answers to older requests. Tapping a suggestion searches for its text.
 */
public final class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.SuggestionHolder> {
    public final Context context;
    public final SearchFragment fragment;
    public JSONArray items = new JSONArray();
    public int currentRequestId = -1;

    public RecommendAdapter(Context context, SearchFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static final class SuggestionHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public SuggestionHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    @NonNull
    @Override
    public final SuggestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SuggestionHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull SuggestionHolder holder, int position) {
        JSONObject item = items.optJSONObject(position);
        final String text = item == null ? "" : item.optString("text");
        holder.text.setText(text);
        holder.itemView.setOnClickListener(v -> {
            fragment.mSearchRecommendRecyclerView.setVisibility(View.GONE);
            // The suggestion is written into the box by the search itself.
            fragment.showAdThenSearch(text, true);
        });
    }

    @Override
    public final int getItemCount() {
        return items.length();
    }
}
