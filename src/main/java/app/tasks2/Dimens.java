package app.tasks2;

import com.mikepenz.iconics.typeface.IIcon;

/**
 * Shared sizes, colors and icons for the feed views, in pixels. MainPage sets them once in
 * onCreate from the smaller screen side, so they stay the same in portrait and landscape. The
 * views read several of them under their own names; MainPage sets each such name together with
 * the value it stands for.
 */
public final class Dimens {
    /**
     * Marker for a closed segment. Only compared by identity.
     */
    public static final Object CLOSED = new Object();

    // Smaller screen side
    public static int screenSize;

    // Outer padding of a carousel; mediaEdgeMargin is the same value
    public static int horizontalPadding;
    public static int mediaEdgeMargin;
    // Space on each side of an item; mediaMargin is the same value
    public static int itemSpacing;
    public static int mediaMargin;

    // Banner carousels: columnEdgeMargin, columnMargin and columnWidth are the same values
    public static int bannerPadding;
    public static int bannerSpacing;
    public static int bannerWidth;
    public static int columnEdgeMargin;
    public static int columnMargin;
    public static int columnWidth;

    // Icon (circle) carousels: circleEdgeMargin, circleMargin and circleWidth are the same values
    public static int iconPadding;
    public static int iconSpacing;
    public static int iconWidth;
    public static int circleEdgeMargin;
    public static int circleMargin;
    public static int circleWidth;

    // 5 dp: inset of a badge from the top-left corner (topLeftInset, badgeMargin, r)
    public static int margin5;
    public static int topLeftInset;
    public static int badgeMargin;
    public static int r;
    // 2 dp: inset of a label from the bottom-right corner (bottomRightInset, timeMargin, s)
    public static int margin2;
    public static int bottomRightInset;
    public static int timeMargin;
    public static int s;
    // 6 dp: gap below the media (t)
    public static int margin6;
    public static int t;
    // 12 dp: extra bottom space (u, extraBottomPadding)
    public static int margin12;
    public static int u;
    public static int extraBottomPadding;

    // Text colors of the theme: titles and subtitles
    public static int textColorPrimary;
    public static int titleColor;
    public static int titleTextColor;
    public static int textColorSecondary;
    public static int subTitleColor;
    public static int subtitleTextColor;

    // Add icon (not yet saved) and done icon (saved)
    public static IIcon addIcon;
    public static IIcon favoriteIcon;
    public static IIcon doneIcon;
    public static IIcon favoritedIcon;

    // Carousel item widths
    public static int columnWidthSmall;
    public static int smallWidth;
    public static int smallCardWidth;
    public static int columnWidthMedium;
    public static int mediumWidth;
    public static int h;
    public static int columnWidthLarge;
    public static int largeMultiWidth;
    public static int columnWidthCompact;
    public static int portraitWidth;
    public static int portraitCardWidth;
    // Width inside the outer padding; a single large item takes all of it (largeWidth)
    public static int contentWidth;
    public static int largeWidth;

    // Grid item widths: small for portrait posters, medium for 16:9 posters, full for cozy cards
    public static int gridWidthSmall;
    public static int portraitPosterWidth;
    public static int gridWidthMedium;
    public static int standardPosterWidth;
    public static int gridWidthFull;
    public static int cozyCardWidth;
}
