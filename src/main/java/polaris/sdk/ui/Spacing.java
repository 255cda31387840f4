package polaris.sdk.ui;

/** Layout arithmetic shared by the controls. */
public final class Spacing {
    private Spacing() {}
    /** Width of one of columns equal columns inside total, after padding on both sides and gaps between. */
    public static float columnWidth(float total, float padding, float gap, int columns) { return Math.max(0, (total - 2 * padding - gap * (columns - 1)) / columns); }
}
