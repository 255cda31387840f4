/*
 * A button that shows the current ARGB color as #AARRGGBB text beside a swatch, and opens a popup
 * editor when activated. The popup keeps hue, saturation, brightness and alpha as floats seeded
 * from the color. The hue and alpha sliders and drags on the saturation/brightness plane each
 * change one of these and call update. update rebuilds the ARGB value, pushes it into the picker,
 * rewrites the hex field and fires changed. Submitting the hex field instead parses the typed
 * value directly.
 */
package polaris.sdk.ui.controls;

import java.awt.Color;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;

public class ColorPicker extends Button {
    /**
     * ARGB with alpha in the top byte.
     */
    private int color = 0xFF77B7FF;
    public ColorPicker() { refresh(); }
    public ColorPicker color(int value) { color = value; refresh(); return this; }
    public int color() { return color; }
    /**
     * Keeps the label in step with the color; color(int) calls this on every change.
     */
    private void refresh() { text = String.format("#%08X", color); }
    @Override protected void paint(Painter p) { super.paint(p); p.fill(ax+10, ay+8, 20, h-16, 5, color); }
    /**
     * Each activation builds a new popup seeded from the current color.
     */
    @Override public void activate() { if (ui != null) ui.popup(new ColorPopup(), ax, ay+h+4); }

    private final class ColorPopup extends Panel {
        float hue, sat, bright, alpha;
        float planeHeight;
        boolean planeDrag;
        final Slider hueSlider = new Slider(), alphaSlider = new Slider();
        final TextField hexInput = new TextField(); final Button doneButton = new Button("完成");
        ColorPopup() {
            // RGBtoHSB ignores alpha, so alpha is taken separately from the top byte below. The
            // unsigned shift maps 0xFF to 1 instead of a negative value.
            w = 320; h = 326; int current = ColorPicker.this.color; float[] hsb = Color.RGBtoHSB((current>>16)&255, (current>>8)&255, current&255, null);
            hue = hsb[0]; sat = hsb[1]; bright = hsb[2]; alpha = (current>>>24)/255f;
            hueSlider.range(0,1).step(0.001).value(hue); hueSlider.id("colorHue");
            hueSlider.onChange(s -> { hue = (float) hueSlider.value(); update(); });
            alphaSlider.range(0,1).step(0.001).value(alpha); alphaSlider.id("colorAlpha");
            alphaSlider.onChange(s -> { alpha = (float) alphaSlider.value(); update(); });
            hexInput.id("colorHex"); hexInput.value(String.format("#%08X", ColorPicker.this.color));
            hexInput.onSubmit(value -> {
                try {
                    // Parsing into a long keeps an 8-digit value with the high bit set from
                    // overflowing. A 6-digit value gets an opaque alpha byte, so "#336699" becomes
                    // 0xFF336699.
                    value = value.replace("#", ""); long parsed = Long.parseLong(value, 16);
                    if (value.length() == 6) parsed |= 0xFF000000L;
                    // Any other length, or non-hex text, ends in the catch and shows a format
                    // notice without closing the popup.
                    if (value.length() != 6 && value.length() != 8) throw new IllegalArgumentException();
                    // The int cast keeps the low 32 bits, which hold all four ARGB bytes.
                    ColorPicker.this.color((int) parsed); ColorPicker.this.changed(); ui.close(this);
                } catch (Exception e) { ui.notify("颜色格式", "使用 #RRGGBB 或 #AARRGGBB"); }
            }); doneButton.id("colorDone"); doneButton.onClick(s -> ui.close(this)); add(hueSlider); add(alphaSlider); add(hexInput); add(doneButton); }
        /**
         * Laid out from the bottom up: a 38-high footer with the hex field and done button, then
         * alpha and hue sliders 30 high, and the plane gets what remains. Example with padding 12
         * and gap 8: footer at 276, alpha at 238, hue at 200, plane height 180.
         */
        @Override protected void layoutChildren() {
            float inner = Math.max(0, w - padding * 2f);
            float footerY = h - padding - 38f, hexX = padding;
            float alphaY = footerY - gap - 30f, hueY = alphaY - gap - 30f, planeY = padding;
            planeHeight = Math.max(0, hueY - gap - planeY);
            // Sliders start 20 pixels plus a gap in, leaving room for the H and A letters drawn in
            // paint.
            float sliderX = padding + 20 + gap, sliderWidth = Math.max(0, inner - 20 - gap);
            hueSlider.bounds(sliderX, hueY, sliderWidth, 30); alphaSlider.bounds(sliderX, alphaY, sliderWidth, 30);
            // The done button takes 34 percent of the row, capped at 88 pixels.
            float doneWidth = Math.min(88f, Math.max(0, (inner - gap) * 0.34f));
            float hexWidth = Math.max(0, inner - doneWidth - gap); hexInput.bounds(hexX, footerY, hexWidth, 38);
            doneButton.bounds(w - padding - doneWidth, footerY, doneWidth, 38);
        }
        /**
         * Rounds alpha to 0..255 into the top byte and keeps only the RGB bits from HSBtoRGB,
         * whose own alpha byte is always opaque.
         */
        void update() { ColorPicker.this.color(Math.round(alpha * 255) << 24 | Color.HSBtoRGB(hue, sat, bright) & 0xFFFFFF); hexInput.value(String.format("#%08X", ColorPicker.this.color)); ColorPicker.this.changed(); }
        @Override protected void paint(Painter p) {
            glassPart(p, ax, ay, w, h, theme().panelRadius, 0.07f, theme().surface, 0, theme().blur);
            float planeWidth = Math.max(0, w - padding * 2f);
            p.colorPlane(ax+padding, ay+padding, planeWidth, planeHeight, hue);
            // The marker ring is centered with x from saturation and y from inverted brightness,
            // so full brightness sits at the top of the plane.
            p.stroke(ax+padding+sat*planeWidth-5, ay+padding+(1-bright)*planeHeight-5, 10, 10, 5, 2, 0xFFFFFFFF);
            p.text("H", ax+padding, ay+hueSlider.y()+(hueSlider.height()-12)/2, 12f, theme().muted);
            p.text("A", ax+padding, ay+alphaSlider.y()+(alphaSlider.height()-12)/2, 12f, theme().muted);
        }
        @Override public void event(UiEvent e) {
            // Only a button-1 press inside the plane starts a drag. Moves keep updating until
            // release or blur, even outside the plane, because set clamps both axes to 0..1.
            if (e.type == UiEvent.Type.DOWN && e.button == 1 && e.x >= ax+padding && e.x < ax+w-padding && e.y >= ay+padding && e.y < ay+padding+planeHeight) { planeDrag = true; set(e); e.handled = true; }
            else if (e.type == UiEvent.Type.MOVE && planeDrag) { set(e); e.handled = true; }
            else if (e.type == UiEvent.Type.UP || e.type == UiEvent.Type.BLUR) planeDrag = false;
        }
        /**
         * Denominators are at least 1, so a zero-size plane cannot divide by zero.
         */
        void set(UiEvent e) { sat = Math.max(0, Math.min(1, (e.x-ax-padding)/Math.max(1, w-padding*2f))); bright = 1-Math.max(0, Math.min(1, (e.y-ay-padding)/Math.max(1, planeHeight))); update(); }
    }
}
