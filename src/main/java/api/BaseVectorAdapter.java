/*
 * Base RecyclerView adapter that carries a public, mutable selected-position index for its
 * subclasses.
 */
package api;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedIndex;

}
