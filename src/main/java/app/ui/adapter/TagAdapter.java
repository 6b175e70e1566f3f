/*
 * Abstract base for adapters that supply tag views to a FlowLayout; subclasses build each view
 * from a data item and handle selection changes by position.
 */
package app.ui.adapter;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
	public final List<T> mTagDatas;

	@Deprecated public final HashSet<Integer> mCheckedPosList = new HashSet<Integer>();

	public TagAdapter(ArrayList<T> datas) {
		// Stores the caller's list itself, so later changes to that list show through here.
		mTagDatas = datas;
	}

	public abstract void onItemSelected(int position, View view);

	public abstract void onItemUnselected(int position, View view);

	public abstract View getView(FlowLayout parent, T t);
}
