package icons;

import android.content.Context;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * An iconics font icon drawn as a Drawable. The setters are the iconics builder calls.
 */
public class IconDrawable extends IconicsDrawable {

    public final Context context;

    public IconDrawable(Context context) {
        super(context);
        this.context = context;
    }

    public void setIcon(IIcon icon) {
        icon(icon);
    }

    public void setSizeDp(int sizeDp) {
        sizeDp(sizeDp);
    }

    public void setColor(int color) {
        color(color);
    }
}
