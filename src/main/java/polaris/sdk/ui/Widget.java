package polaris.sdk.ui;

import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Base of every control: a node of the widget tree with layout, events, motions and painting helpers. */
public class Widget {
    protected float x, y, w = 120, h = 38, ax, ay;
    protected String text = "", tooltip;
    protected Ui ui;
    protected Widget parent;
    protected final List<Widget> children = new ArrayList<>();
    /** Absolute rect the widget may paint in, set by layout. */
    protected Rect clip = new Rect(-1e6f, -1e6f, 2e6f, 2e6f);
    protected boolean focusable, pressed, hovered, enabled = true, clipChildren;
    protected Consumer<Widget> click;
    private Consumer<Widget> change;
    private String id;
    private boolean visible = true, smooth = true;
    private final Map<String, MotionValue> motions = new HashMap<>();

    public Widget() {}
    public Widget(String text) { this.text = text == null ? "" : text; }

    public String text() { return text; }
    public Widget text(String value) { text = value == null ? "" : value; return this; }
    public Widget id(String value) { id = value; return this; }
    /** This widget or the first in its subtree with the id, else null. */
    @SuppressWarnings("unchecked")
    public <T extends Widget> T find(String value) {
        if (value.equals(id)) return (T) this;
        for (Widget c : children) { Widget f = c.find(value); if (f != null) return (T) f; }
        return null;
    }
    public Widget tooltip(String value) { tooltip = value; return this; }
    public Widget onClick(Consumer<Widget> value) { click = value; return this; }
    public Widget onChange(Consumer<Widget> value) { change = value; return this; }
    public void bounds(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }
    public float x() { return x; }
    public float y() { return y; }
    public float width() { return w; }
    public float height() { return h; }
    public boolean visible() { return visible; }
    public void visible(boolean value) { visible = value; }
    public void clipChildren(boolean value) { clipChildren = value; }
    public boolean focused() { return ui != null && ui.focus == this; }
    public Ui ui() { return ui; }
    public Rect rect() { return new Rect(ax, ay, w, h); }
    public boolean contains(float px, float py) { return rect().contains(px, py); }
    /** Deepest visible widget under the point, the last child on top; else this, else null. */
    public Widget hit(float px, float py) {
        if (!visible || !clip.contains(px, py)) return null;
        for (int i = children.size() - 1; i >= 0; i--) { Widget h = children.get(i).hit(px, py); if (h != null) return h; }
        return contains(px, py) ? this : null;
    }
    public void add(Widget child) { child.parent = this; children.add(child); child.attach(ui); }
    /** Sets the Ui down the subtree; null when removed. */
    public void attach(Ui value) { ui = value; for (Widget c : children) c.attach(value); }
    public void activate() { if (enabled && click != null) click.accept(this); }
    public void event(UiEvent e) {
        if (e.type == UiEvent.Type.DOWN && e.button == 1) { pressed = true; e.handled = true; }
        else if (e.type == UiEvent.Type.UP && e.button == 1) { if (pressed && contains(e.x, e.y)) activate(); pressed = false; e.handled = true; }
        else if (e.type == UiEvent.Type.KEY && (e.key == KeyEvent.VK_ENTER || e.key == KeyEvent.VK_SPACE)) { activate(); e.handled = true; }
        else if (e.type == UiEvent.Type.BLUR) pressed = false;
    }
    /** Restarts the entrance fade. */
    public void appear() { snapMotion("appear", 0); }
    public void beginPositionDrag() { smoothPosition(false); }
    /** When on, a change of the relative position is eased; when off the widget follows exactly. */
    public void smoothPosition(boolean value) { smooth = value; if (!value) { snapMotion("x", x); snapMotion("y", y); } }

    protected void changed() { if (change != null) change.accept(this); }
    /** The Ui's theme; detached widgets share the default theme object. */
    protected Theme theme() { return ui != null ? ui.theme() : Ui.DEFAULT_THEME; }
    protected int ink() { return enabled ? theme().text : theme().muted; }
    private MotionValue state(String key, float start) { return motions.computeIfAbsent(key, k -> new MotionValue(start, clock())); }
    /** A named spring advanced by the Ui clock, starting at its first target; damping below 1 overshoots. */
    protected float motion(String key, float target, float frequency, float damping) {
        MotionValue m = state(key, target);
        if (ui == null) { m.snap(target, 0); return target; }
        return m.spring(target, frequency, damping, clock());
    }
    /** Exponential approach to the target at the given speed per second. */
    protected float follow(String key, float target, float speed) {
        MotionValue m = state(key, target);
        if (ui == null) { m.snap(target, 0); return target; }
        return m.follow(target, speed, clock());
    }
    protected void snapMotion(String key, float value) { state(key, value).snap(value, clock()); }
    /** Seconds of the Ui clock. */
    protected double clock() { return ui == null ? 0 : ui.time; }

    /** Sets the children's bounds; the default keeps them. */
    protected void layoutChildren() {}
    protected void paint(Painter p) {}
    /** Vertical offset of the children, for scrolling containers. */
    protected float scrollY() { return 0; }
    protected Rect childClip() { return clipChildren ? clip.intersect(rect()) : clip; }
    protected boolean pressTransform() { return false; }
    protected float contentClipRadius() { return theme().radius; }
    protected float pressAmount() { return MotionValue.clamp(follow("press", pressed ? 1 : 0, 22)); }
    protected float hoverAmount() { return MotionValue.clamp(follow("hover", hovered ? 1 : 0, 16)); }

    void layoutTree(float px, float py, Rect parentClip) {
        layoutChildren();
        ax = px + (smooth ? follow("x", x, 18) : x); ay = py + (smooth ? follow("y", y, 18) : y);
        clip = parentClip;
        Rect inner = childClip(); float offset = scrollY();
        for (Widget c : children) if (c.visible) c.layoutTree(ax, ay - offset, inner);
    }
    void paintTree(Painter p) {
        if (!visible) return;
        float alpha = p.alpha(), scale = pressTransform() ? 1 - .04f * pressAmount() : 1;
        AffineTransform t = p.graphics().getTransform();
        if (scale != 1) { p.graphics().translate(ax + w / 2, ay + h / 2); p.graphics().scale(scale, scale); p.graphics().translate(-ax - w / 2, -ay - h / 2); }
        p.alpha(alpha * MotionValue.clamp(follow("appear", 1, 9)));
        p.clip(clip); paint(p);
        for (Widget c : children) c.paintTree(p);
        p.alpha(alpha); p.graphics().setTransform(t);
    }

    /** Plain translucent stand-in for a glass part: surface, tint of argb, edge and shine. */
    protected void glassPart(Painter p, float x, float y, float w, float h, float radius, float tint, int argb, float colorAmount, float blur) {
        Theme t = theme();
        p.fill(x, y, w, h, radius, Theme.alpha(t.surface, (.55f + .40f * blur) * t.surfaceOpacity));
        float amount = MotionValue.clamp(tint + colorAmount * (.30f + t.tint));
        if (amount > 0) p.fill(x, y, w, h, radius, Theme.alpha(argb, amount));
        p.stroke(x, y, w, h, radius, 1, t.border);
        if (t.shine > 0) p.line(x + radius, y + 1, x + w - radius, y + 1, 1, Theme.alpha(0xFFFFFFFF, .45f * Math.min(1, t.shine)));
    }
    /** Button surface with hover, press, selection and primary accent. */
    protected void stateSurface(Painter p, float selectedAmount, float primaryAmount) {
        Theme t = theme();
        glassPart(p, ax, ay, w, h, t.radius, .04f + t.hoverTint * hoverAmount() + t.pressTint * pressAmount() + t.selectedTint * selectedAmount,
                t.accent, Math.max(.45f * selectedAmount, .85f * primaryAmount), t.blur);
    }
    /** Input surface; the edge turns accent when focused. */
    protected void surface(Painter p) {
        Theme t = theme();
        p.fill(ax, ay, w, h, t.radius, Theme.alpha(t.field, .75f));
        p.stroke(ax, ay, w, h, t.radius, focused() ? 1.5f : 1, focused() ? t.accent : t.border);
    }
    protected void centered(Painter p, String s) { float size = theme().fontSize; p.text(s, ax + (w - p.textWidth(s, size)) / 2, ay + (h - size) / 2, size, ink()); }
    protected void pushContentClip(Painter p) { p.pushClip(rect(), contentClipRadius()); }
    protected void popContentClip(Painter p) { p.popClip(); }
}
