package polaris.sdk.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import polaris.sdk.ui.controls.Dialog;
import polaris.sdk.ui.controls.Notification;
import polaris.sdk.ui.controls.Tooltip;

/** Root of a widget tree: content, window layers and popups, input routing, frames and toasts. Runs without a window. */
public class Ui {
    static final Theme DEFAULT_THEME = Theme.light();
    /** IME pre-edit text, set by the window host. */
    public String composition = "";
    double time;
    Widget focus;
    private float width, height;
    private final Theme theme = DEFAULT_THEME;
    private final Widget root = new Widget();
    private final List<Widget> windows = new ArrayList<>(), popups = new ArrayList<>();
    /** Where focus goes back to when a window or popup closes. */
    private final Map<Widget, Widget> returnFocus = new HashMap<>();
    private final Queue<Runnable> posted = new ConcurrentLinkedQueue<>();
    private record Toast(Widget view, double shown) {}
    private final List<Toast> toasts = new ArrayList<>();
    private final Widget tip = new Tooltip();
    private final Background background = new Background();
    private Widget capture, hover;
    private double hoverSince;
    private float pointerX, pointerY;

    /** The background the Ui paints: a grid when on, and an animation whose time pauses when off. */
    public static final class Background {
        private boolean grid, animated = true;
        private double time;
        public boolean grid() { return grid; }
        public Background grid(boolean value) { grid = value; return this; }
        public boolean animated() { return animated; }
        public Background animated(boolean value) { animated = value; return this; }
    }

    public Ui(float width, float height) { this.width = width; this.height = height; root.attach(this); tip.attach(this); }
    public float width() { return width; }
    public float height() { return height; }
    public void resize(float w, float h) { width = w; height = h; }
    public Theme theme() { return theme; }
    public Background background() { return background; }
    public void add(Widget content) { root.add(content); }

    /** Opens a window layer, centred when placed at 0,0, and gives it focus. */
    public void show(Widget window) {
        if (window.x == 0 && window.y == 0) window.bounds((width - window.w) / 2, (height - window.h) / 2, window.w, window.h);
        open(windows, window, true);
    }
    /** Opens an overlay kept inside the window that takes keyboard focus. */
    public void popup(Widget menu, float x, float y) { place(menu, x, y); open(popups, menu, true); }
    /** Opens an overlay and leaves focus where it is; other popups close. */
    public void popupKeepFocus(Widget menu, float x, float y) { closePopups(); place(menu, x, y); open(popups, menu, false); }
    private void place(Widget w, float x, float y) { w.bounds(Math.max(0, Math.min(width - w.w, x)), Math.max(0, Math.min(height - w.h, y)), w.w, w.h); }
    private void open(List<Widget> layer, Widget w, boolean takeFocus) {
        windows.remove(w); popups.remove(w);
        w.parent = null; w.smoothPosition(false); layer.add(w); w.attach(this);
        returnFocus.put(w, focus);
        if (takeFocus) { Widget f = first(w); focus(f != null ? f : w); }
    }
    private static Widget first(Widget w) {
        if (w.focusable && w.visible()) return w;
        for (Widget c : w.children) { Widget f = first(c); if (f != null) return f; }
        return null;
    }
    /** Removes a window, or a popup with the popups it was opened from and those above it (only submenus stack), and detaches it. */
    public void close(Widget w) {
        if (popups.contains(w)) while (!popups.isEmpty()) remove(popups.get(popups.size() - 1));
        else if (windows.contains(w)) remove(w);
    }
    private void remove(Widget w) {
        windows.remove(w); popups.remove(w);
        Widget back = returnFocus.remove(w);
        boolean inside = within(focus, w);
        w.attach(null);
        if (inside) focus(back != null && back.ui == this ? back : null);
        if (within(capture, w)) capture = null;
        if (within(hover, w)) { hover.hovered = false; hover = null; }
    }
    private static boolean within(Widget w, Widget root) { for (; w != null; w = w.parent) if (w == root) return true; return false; }
    public void closePopups() { if (!popups.isEmpty()) close(popups.get(0)); }
    /** The topmost popup or window, else null. */
    public Widget topOverlay() { return !popups.isEmpty() ? popups.get(popups.size() - 1) : windows.isEmpty() ? null : windows.get(windows.size() - 1); }

    private void focus(Widget w) {
        if (focus == w) return;
        Widget old = focus; focus = w;
        if (old != null) old.event(new UiEvent(UiEvent.Type.BLUR));
    }
    /** Hit test through the layers top down; a modal dialog blocks the layers below it. */
    private Widget hit(float px, float py) {
        for (int i = popups.size() - 1; i >= 0; i--) { Widget h = popups.get(i).hit(px, py); if (h != null) return h; }
        for (int i = windows.size() - 1; i >= 0; i--) {
            Widget w = windows.get(i), h = w.hit(px, py);
            if (h != null) return h;
            if (w instanceof Dialog d && d.modal()) return null;
        }
        Widget h = root.hit(px, py);
        return h == root ? null : h;
    }

    /** The one entry point for input. */
    public void event(UiEvent e) {
        switch (e.type) {
            case DOWN -> {
                Widget target = hit(e.x, e.y);
                boolean inPopup = false; for (Widget p : popups) inPopup |= within(target, p);
                if (!inPopup) closePopups();
                Widget f = target; while (f != null && !f.focusable) f = f.parent;
                focus(f); capture = target;
                if (target != null) target.event(e);
            }
            case MOVE -> { hover(e.x, e.y); Widget t = capture != null ? capture : hover; if (t != null) t.event(e); }
            case UP -> { Widget t = capture != null ? capture : hit(e.x, e.y); capture = null; if (t != null) t.event(e); }
            case WHEEL -> { for (Widget t = hit(e.x, e.y); t != null && !e.handled; t = t.parent) t.event(e); }
            case KEY, TEXT -> { if (focus != null) focus.event(e); }
            case BLUR -> { if (focus != null) focus.event(e); if (capture != null && capture != focus) capture.event(e); capture = null; }
        }
    }
    private void hover(float px, float py) {
        pointerX = px; pointerY = py;
        Widget h = hit(px, py);
        if (h == hover) return;
        if (hover != null) hover.hovered = false;
        hover = h; hoverSince = time;
        if (h != null) h.hovered = true;
    }

    /** Runs a task on the next frame; safe from any thread. */
    public void post(Runnable task) { posted.add(task); }
    /** A toast shown for a few seconds. */
    public void notify(String title, String body) {
        Notification n = new Notification(title, body); n.attach(this);
        toasts.add(new Toast(n, time));
    }

    /** One frame: posted tasks, clock and motions, layout of every layer, then painting. */
    public void frame(Painter p, double seconds) {
        for (Runnable r; (r = posted.poll()) != null;) r.run();
        time += seconds;
        if (background.animated) background.time += seconds;
        Rect all = new Rect(0, 0, width, height);
        root.bounds(0, 0, width, height); root.layoutTree(0, 0, all);
        for (Widget w : windows) w.layoutTree(0, 0, all);
        for (Widget w : popups) { place(w, w.x, w.y); w.layoutTree(0, 0, all); }
        paintBackground(p);
        root.paintTree(p);
        for (Widget w : windows) w.paintTree(p);
        for (Widget w : popups) w.paintTree(p);
        String text = null;
        for (Widget w = hover; w != null && text == null; w = w.parent) text = w.tooltip;
        if (text != null && time - hoverSince > .6) {
            tip.text(text);
            tip.bounds(pointerX + 12, pointerY + 18, p.textWidth(text, 12) + 20, 32);
            place(tip, tip.x, tip.y); tip.layoutTree(0, 0, all); tip.paintTree(p);
        }
        toasts.removeIf(n -> time - n.shown > 4);
        for (int i = 0; i < toasts.size(); i++) {
            Widget n = toasts.get(i).view;
            n.bounds(width - 336, 16 + i * 76, 320, 68); n.layoutTree(0, 0, all); n.paintTree(p);
        }
    }
    private void paintBackground(Painter p) {
        p.clip(new Rect(0, 0, width, height));
        p.fill(0, 0, width, height, 0, theme.dark ? 0xFF14161B : 0xFFE9EDF3);
        float t = (float) background.time;
        p.fill(width * (.25f + .1f * (float) Math.sin(t * .4)) - 220, height * .3f - 220, 440, 440, 220, Theme.alpha(theme.accent, .18f));
        p.fill(width * (.75f + .1f * (float) Math.cos(t * .3)) - 260, height * .7f - 260, 520, 520, 260, Theme.alpha(0xFFB36BFF, .14f));
        if (background.grid) {
            int line = Theme.alpha(theme.text, .07f);
            for (float x = 0; x < width; x += 32) p.line(x, 0, x, height, 1, line);
            for (float y = 0; y < height; y += 32) p.line(0, y, width, y, 1, line);
        }
    }
}
