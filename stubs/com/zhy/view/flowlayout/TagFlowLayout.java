// Stand-in for the hongyangAndroid FlowLayout widget (not available here): a FlowLayout filled
// from a TagAdapter. Tapping a tag toggles its selection and tells the adapter
// (onItemSelected / onItemUnselected) with the tag's own view.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TagFlowLayout extends FlowLayout {
    public TagAdapter<?> mTagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Replaces all tags with the adapter's items; nothing starts selected.
    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, adapter.getItem(i));
            // The frame takes the taps; the tag's own click listener is reached only when the
            // adapter replays the click with performClick.
            tagView.setClickable(false);
            tagView.setDuplicateParentStateEnabled(true);
            TagView frame = new TagView(getContext());
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                // The tag's margins apply to its frame, between the tags.
                MarginLayoutParams tagLp = (MarginLayoutParams) lp;
                MarginLayoutParams frameLp = new MarginLayoutParams(lp.width, lp.height);
                frameLp.setMargins(tagLp.leftMargin, tagLp.topMargin, tagLp.rightMargin, tagLp.bottomMargin);
                frame.setLayoutParams(frameLp);
                tagView.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            } else {
                frame.setLayoutParams(generateDefaultLayoutParams());
            }
            frame.addView(tagView);
            final int position = i;
            frame.setOnClickListener(v -> toggleSelection(position, (TagView) v));
            addView(frame);
        }
    }

    private void toggleSelection(int position, TagView frame) {
        if (frame.isChecked()) {
            frame.setChecked(false);
            mTagAdapter.onItemUnselected(position, frame.getTagView());
        } else {
            frame.setChecked(true);
            mTagAdapter.onItemSelected(position, frame.getTagView());
        }
    }
}
