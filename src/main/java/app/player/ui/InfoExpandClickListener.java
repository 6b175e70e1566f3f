package app.player.ui;

import android.view.View;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.player.InfoView;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * Opens or folds the episode description of InfoView. The pressed tag of the expand row holds the
 * state; bindEpisode resets it to folded.
 */
public final class InfoExpandClickListener implements View.OnClickListener {
    public final InfoView infoView;

    public InfoExpandClickListener(InfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public final void onClick(View v) {
        InfoView view = this.infoView;
        Object tag = view.episodeInfoExpandLayout.getTag(R.id.view_tag_pressed);
        boolean expand = !(tag instanceof Boolean && (Boolean) tag);
        view.episodeInfoExpandLayout.setTag(R.id.view_tag_pressed, expand);
        view.episodeInfoTv.setVisibility(expand ? View.VISIBLE : View.GONE);
        // Open, only the fold icon shows; folded, the "More" label shows with the add icon.
        view.episodeInfoExpandTv.setVisibility(expand ? View.GONE : View.VISIBLE);
        TvUtils.setDrawableListener(view.episodeInfoExpandIcon,
                expand ? GoogleMaterial.Icon.gmd_remove : GoogleMaterial.Icon.gmd_add);
    }
}
