/*
 * Holds a value between min and max, snapped to min plus a whole number of steps unless
 * continuous() was called. Presses on the thumb or track, drags, releases and the arrow, Home and
 * End keys all set the value through snap. changed() fires only when the value really differs. The
 * track spans the width minus one thumb, so the thumb stays inside the widget, and painting
 * follows the value's fraction of that track.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.MotionValue;
import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** Horizontal value slider with pointer drag and arrow, Home and End keys. */
public class Slider extends Widget {
    /**
     * Defaults give a 0 to 100 range in steps of 1, with the value starting at 0.
     */
    protected double value, min = 0, max = 100, step = 1;
    protected boolean snapToStep = true, pointerMoved;
    /** dragOffset keeps the pointer's offset from the thumb centre while dragging. */
    protected float downX, dragOffset;

    public Slider() { w = 240; h = 32; focusable = true; }
    /**
     * Rejects NaN, infinite and empty or reversed ranges. Re-snapping pulls the current value into
     * the new range.
     */
    public Slider range(double lo, double hi) { if (!Double.isFinite(lo) || !Double.isFinite(hi) || lo >= hi) throw new IllegalArgumentException("range"); min = lo; max = hi; value = snap(value); return this; }
    public Slider step(double s) { if (!Double.isFinite(s) || s <= 0) throw new IllegalArgumentException("step"); step = s; value = snap(value); return this; }
    /** Clamped and snapped; fires no change event. */
    public Slider value(double v) { value = snap(v); return this; }
    public double value() { return value; }
    /** Stops snapping to the step. */
    public Slider continuous() { snapToStep = false; return this; }
    /**
     * Snap first, then clamp. With min 0, max 10 and step 3, an input of 11 rounds to 4 steps,
     * giving 12, which is clamped to 10. So a max that is off the step grid is reached only by
     * clamping.
     */
    private double snap(double v) { if (snapToStep) v = min + Math.round((v - min) / step) * step; return Math.max(min, Math.min(max, v)); }
    protected float fraction() { return (float) ((value - min) / (max - min)); }
    protected float thumbSize() { return 20; }
    protected float trackStart() { return ax + thumbSize() / 2; }
    /**
     * At least 1, so a too-narrow slider never divides by zero. The default width 240 gives 220.
     */
    protected float trackLength() { return Math.max(1, w - thumbSize()); }
    /**
     * At ax 20 the track starts at 30. A pointer at 140 with no drag offset gives 110/220 = .5, so
     * the value is 50.
     */
    protected double pointerValue(float x) { return snap(min + MotionValue.clamp((x - dragOffset - trackStart()) / trackLength()) * (max - min)); }
    protected void setFromPointer(float x) { double old = value; value = pointerValue(x); if (value != old) changed(); }

    @Override public void event(UiEvent e) {
        if (e.type == UiEvent.Type.DOWN && e.button == 1) {
            // A press on the thumb keeps its offset; a press on the track jumps there.
            float thumb = trackStart() + trackLength() * fraction();
            // A press counts as on the thumb within half the thumb size plus 3 px of slack either
            // side.
            boolean onThumb = Math.abs(e.x - thumb) <= thumbSize() / 2 + 3;
            // dragOffset keeps the thumb from jumping under the pointer when the press lands off
            // its centre. A track press uses offset 0 and jumps at once.
            downX = e.x; pointerMoved = false; pressed = true; dragOffset = onThumb ? e.x - thumb : 0;
            if (!onThumb) setFromPointer(e.x);
            e.handled = true;
        } else if (e.type == UiEvent.Type.MOVE && pressed) { pointerMoved |= e.x != downX; if (pointerMoved) setFromPointer(e.x); e.handled = true; }
        else if (e.type == UiEvent.Type.UP && pressed) { if (pointerMoved) setFromPointer(e.x); pressed = false; e.handled = true; }
        else if (e.type == UiEvent.Type.KEY) {
            double old = value;
            // value() snaps and clamps, so a step past either end leaves the value where it is and
            // no change fires.
            if (e.key == KeyEvent.VK_LEFT || e.key == KeyEvent.VK_DOWN) value(value - step);
            else if (e.key == KeyEvent.VK_RIGHT || e.key == KeyEvent.VK_UP) value(value + step);
            else if (e.key == KeyEvent.VK_HOME) value(min);
            else if (e.key == KeyEvent.VK_END) value(max);
            else return;
            if (value != old) changed();
            e.handled = true;
        } else super.event(e);
    }
    /**
     * The value changes at once, while the thumb and the accent fill are drawn at a followed
     * fraction, clamped before use.
     */
    @Override protected void paint(Painter p) { float f = MotionValue.clamp(follow("thumb", fraction(), 70)); drawTrack(p, 0, f); drawThumb(p, f, pressAmount()); }
    /** The track with the part between the fractions lo and hi in the accent colour. */
    protected void drawTrack(Painter p, float lo, float hi) {
        float cy = ay + h / 2, x0 = trackStart(), len = trackLength();
        p.fill(x0, cy - 2, len, 4, 2, Theme.alpha(theme().text, .14f));
        p.fill(x0 + len * lo, cy - 2, len * (hi - lo), 4, 2, theme().accent);
    }
    protected void drawThumb(Painter p, float fraction, float press) {
        // The thumb grows by up to 12% as the press amount goes from 0 to 1.
        float s = thumbSize() * (1 + .12f * press), cx = trackStart() + trackLength() * fraction;
        glassPart(p, cx - s / 2, ay + (h - s) / 2, s, s, s / 2, .35f + .1f * press, theme().accent, .6f, theme().blur);
    }
}
