package live.free.tv;

import android.view.View;
import android.view.ViewTreeObserver;

import push.PushUtils;

public final class MainPageBelroViaBadgeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MainPage page;

    public MainPageBelroViaBadgeListener(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onGlobalLayout() {
        int visible = page.mActionBarBelroViaButton.getVisibility();
        PushUtils.getInstance();
        MainPage mainPage = page;
        // The count is read again on every global layout pass.
        int count = PushUtils.countUnread(mainPage.activity);
        boolean hasUnread = count > 0;
        // The text is set even while the badge is hidden. Unlike the badge refresh task, this does
        // not cap the count at "10+".
        page.mActionBarBelroViaBadge.setVisibility((visible == View.VISIBLE) && hasUnread ? View.VISIBLE : View.GONE);
        String text = String.valueOf(count);
        // Setting the same text again would request another layout pass, and so this listener
        // again, without end.
        if (!text.contentEquals(page.mActionBarBelroViaBadge.getText())) {
            page.mActionBarBelroViaBadge.setText(text);
        }
    }
}
