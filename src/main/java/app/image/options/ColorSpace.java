package app.image.options;

/**
 * Supported color spaces.
 */
public enum ColorSpace {
    /**
     * Standard sRGB. DISPLAY_P3 is the wider Display P3 gamut.
     */
    SRGB,
    DISPLAY_P3
}
