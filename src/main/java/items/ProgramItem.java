package items;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import api.ProgramInfoHolder;
import app.player.ui.ProgramAdapter;

import ui.items.ListItem;

/**
 * One program of the schedule, view type 7. The row is bound the same way as in the player's
 * program list, reminder button included.
 */
public final class ProgramItem implements ListItem {
    public final FragmentActivity context;
    public final ProgramInfoHolder program;

    public ProgramItem(FragmentActivity context, ProgramInfoHolder program) {
        this.context = context;
        this.program = program;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        return new ProgramAdapter(context, Collections.singletonList(program)).getView(0, convertView, null);
    }
}
