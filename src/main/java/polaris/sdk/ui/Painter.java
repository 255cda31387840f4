package polaris.sdk.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Java2D drawing for the controls. Plain stand-in for the GPU glass renderer: glass is drawn by
 * Widget.glassPart as translucent rounded rectangles (no blur, refraction or dispersion).
 */
public class Painter {
    private final Graphics2D g;
    private final Deque<Area> rounded = new ArrayDeque<>();
    private final Map<Integer, Font> fonts = new HashMap<>();
    private float alpha = 1;

    public Painter(Graphics2D g) {
        this.g = g;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }
    public Graphics2D graphics() { return g; }
    /** Global alpha multiplied into every colour. */
    public float alpha() { return alpha; }
    public void alpha(float value) { alpha = MotionValue.clamp(value); }
    private Color color(int argb) { return new Color(Theme.alpha(argb, alpha), true); }
    private Font font(float size, int weight) {
        return fonts.computeIfAbsent(Float.floatToIntBits(size) * 31 + weight, k -> new Font(Font.DIALOG, Font.PLAIN, 1).deriveFont(Map.of(TextAttribute.SIZE, size,
                TextAttribute.WEIGHT, weight >= 600 ? TextAttribute.WEIGHT_BOLD : weight >= 500 ? TextAttribute.WEIGHT_DEMIBOLD : TextAttribute.WEIGHT_REGULAR)));
    }

    public void text(String s, float x, float y, float size, int argb) { textWeight(s, x, y, size, argb, 400); }
    /** y is the top of a line size pixels high. */
    public void textWeight(String s, float x, float y, float size, int argb, int weight) {
        if (s == null || s.isEmpty()) return;
        Font f = font(size, weight); var m = g.getFontMetrics(f);
        g.setFont(f); g.setColor(color(argb));
        g.drawString(s, x, y + size / 2 + (m.getAscent() - m.getDescent()) / 2f);
    }
    public float textWidth(String s, float size) { return textWidth(s, size, 400); }
    public float textWidth(String s, float size, int weight) { return s == null || s.isEmpty() ? 0 : (float) font(size, weight).getStringBounds(s, g.getFontRenderContext()).getWidth(); }

    public void line(float x1, float y1, float x2, float y2, float width, int argb) {
        g.setColor(color(argb)); g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(new Line2D.Float(x1, y1, x2, y2));
    }
    private Shape box(float x, float y, float w, float h, float radius) { float r = Math.max(0, Math.min(radius, Math.min(w, h) / 2)) * 2; return new RoundRectangle2D.Float(x, y, Math.max(0, w), Math.max(0, h), r, r); }
    public void fill(float x, float y, float w, float h, float radius, int argb) { g.setColor(color(argb)); g.fill(box(x, y, w, h, radius)); }
    public void stroke(float x, float y, float w, float h, float radius, float width, int argb) {
        g.setColor(color(argb)); g.setStroke(new BasicStroke(width)); g.draw(box(x, y, w, h, radius));
    }
    /** Saturation runs left to right and brightness from 1 at the top to 0 at the bottom. */
    public void colorPlane(float x, float y, float w, float h, float hue) {
        if (w <= 0 || h <= 0) return;
        g.setPaint(new GradientPaint(x, y, color(0xFFFFFFFF), x + w, y, color(Color.HSBtoRGB(hue, 1, 1)))); g.fill(box(x, y, w, h, 6));
        g.setPaint(new GradientPaint(x, y, color(0), x, y + h, color(0xFF000000))); g.fill(box(x, y, w, h, 6));
    }
    /** An arc of fraction of a circle inside a size-by-size box, clockwise from start (a fraction of a turn from the top). */
    public void ring(float x, float y, float size, float thickness, float fraction, float start, int argb) {
        g.setColor(color(argb)); g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        float i = thickness / 2;
        g.draw(new Arc2D.Float(x + i, y + i, size - thickness, size - thickness, 90 - start * 360, -fraction * 360, Arc2D.OPEN));
    }

    /** Sets the clip to the rect, inside the rounded clips pushed so far. */
    public void clip(Rect r) {
        Area a = new Area(new Rectangle2D.Float(r.x, r.y, r.w, r.h));
        if (!rounded.isEmpty()) a.intersect(rounded.peek());
        g.setClip(a);
    }
    public void pushClip(Rect r, float radius) { Area a = new Area(box(r.x, r.y, r.w, r.h, radius)); if (!rounded.isEmpty()) a.intersect(rounded.peek()); rounded.push(a); g.setClip(a); }
    public void popClip() { rounded.pop(); g.setClip(rounded.peek()); }
}
