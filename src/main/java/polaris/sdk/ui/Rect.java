package polaris.sdk.ui;

/** Immutable rectangle in window pixels. */
public final class Rect {
    public final float x, y, w, h;
    public Rect(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }
    /** The overlap of both; no overlap gives a zero-size rect. */
    public Rect intersect(Rect o) {
        float l = Math.max(x, o.x), t = Math.max(y, o.y), r = Math.min(x + w, o.x + o.w), b = Math.min(y + h, o.y + o.h);
        return new Rect(l, t, Math.max(0, r - l), Math.max(0, b - t));
    }
    public Rect inset(float d) { return new Rect(x + d, y + d, Math.max(0, w - 2 * d), Math.max(0, h - 2 * d)); }
    public boolean contains(float px, float py) { return px >= x && py >= y && px < x + w && py < y + h; }
}
