/*
 * Wraps a 900×700 Ui with a Painter on an off-screen image that records every string sent to
 * textWeight. Helpers build pointer, wheel, key and text events and send them straight to the Ui.
 * add, up, wheel, key and type then run two half-second frames, clearing painted before each
 * frame, so painted holds only the last frame's text. down and move run no frames, so a press-move
 * sequence is laid out and painted only at the release.
 */
package polaris.sdk.ui.controls;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.Ui;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Drives a Ui as a person would: events in, frames run; records the text that reaches the Painter. */
class Driver {
    final Ui ui;
    final List<String> painted = new ArrayList<>();
    private final Painter painter;

    Driver() { this(new Ui(900, 700)); }
    Driver(Ui ui) {
        this.ui = ui;
        painter = new Painter(new BufferedImage(900, 700, BufferedImage.TYPE_INT_ARGB).createGraphics()) {
            // Records the string before drawing it as usual, so tests can assert on any text the
            // widgets draw.
            @Override public void textWeight(String s, float x, float y, float size, int argb, int weight) { painted.add(s); super.textWeight(s, x, y, size, argb, weight); }
        };
        // One pass at once, so an empty Ui has been framed before the first widget is added.
        frames();
    }
    /** Adds the widget at the given place and lays it out. */
    <T extends Widget> T add(T w, float x, float y) { w.bounds(x, y, w.width(), w.height()); ui.add(w); frames(); return w; }
    /** Two frames of half a second: motions settle, and the last frame's text is kept. */
    Driver frames() { for (int i = 0; i < 2; i++) { painted.clear(); ui.frame(painter, .5); } return this; }
    UiEvent send(UiEvent e) { ui.event(e); return e; }
    UiEvent pointer(UiEvent.Type type, float x, float y) { return send(new UiEvent(type, x, y)); }
    Driver down(float x, float y) { pointer(UiEvent.Type.DOWN, x, y); return this; }
    Driver move(float x, float y) { pointer(UiEvent.Type.MOVE, x, y); return this; }
    /**
     * The only pointer helper that runs frames. A drag therefore settles only at its release.
     */
    Driver up(float x, float y) { pointer(UiEvent.Type.UP, x, y); return frames(); }
    Driver click(float x, float y) { return down(x, y).up(x, y); }
    Driver click(Widget w) { Rect r = w.rect(); return click(r.x + r.w / 2, r.y + r.h / 2); }
    /**
     * A plain click first, then a second press marked clicks = 2 and its release, matching the
     * order a real double-click produces.
     */
    Driver doubleClick(float x, float y) { click(x, y); UiEvent e = new UiEvent(UiEvent.Type.DOWN, x, y); e.clicks = 2; send(e); return up(x, y); }
    /**
     * The drag passes through the midpoint, so a widget sees at least one move that differs from
     * the press point.
     */
    Driver drag(float x1, float y1, float x2, float y2) { return down(x1, y1).move((x1 + x2) / 2, (y1 + y2) / 2).move(x2, y2).up(x2, y2); }
    Driver wheel(float x, float y, float amount) { UiEvent e = new UiEvent(UiEvent.Type.WHEEL, x, y); e.wheel = amount; send(e); return frames(); }
    Driver key(int code) { return key(code, 0); }
    Driver key(int code, int modifiers) { UiEvent e = new UiEvent(UiEvent.Type.KEY); e.key = code; e.modifiers = modifiers; send(e); return frames(); }
    /**
     * Sends one TEXT event for each char of the string.
     */
    Driver type(String s) { for (int i = 0; i < s.length(); i++) { UiEvent e = new UiEvent(UiEvent.Type.TEXT); e.text = s.substring(i, i + 1); send(e); } return frames(); }
    <T extends Widget> T top() { @SuppressWarnings("unchecked") T t = (T) ui.topOverlay(); return t; }
}
