// Stand-in for the hongyangAndroid FlowLayout widget (not available here): supplies one view per
// item to a TagFlowLayout and hears when a tag is selected or unselected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    public final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    // item is one of the adapter's data, as callers declare it: getView(FlowLayout, Object).
    public abstract View getView(FlowLayout parent, Object item);

    // view is the one getView returned for that position.
    public abstract void onItemSelected(int position, View view);

    public abstract void onItemUnselected(int position, View view);
}
