/*
 * Holds the palette as packed ARGB ints and the material numbers the controls paint with. light
 * and dark set only the palette, so every material field keeps its declared default until a
 * MaterialPreset or the chained setters overwrite it.
 */
package polaris.sdk.ui;

/** Colours (ARGB) and material values the controls paint with. */
public class Theme {
    public boolean dark;
    public int accent, text, muted, surface, field, border, selected;
    /**
     * radius rounds controls, and the three tints are the accent amounts that stateSurface adds
     * for selection, hover and press.
     */
    public float fontSize = 14, radius = 10, panelRadius = 18, selectedTint = .18f, hoverTint = .06f, pressTint = .10f;
    /**
     * glassPart scales the surface alpha by blur and surfaceOpacity, adds tint to the colour
     * amount and draws the shine line only when shine is above zero.
     */
    public float blur = .98f, sigma = 18, refraction = 10, shine = .35f, dispersion = .35f, tint = .20f, surfaceOpacity = 1;

    public static Theme light() {
        Theme t = new Theme();
        t.accent = 0xFF2F7CF6; t.text = 0xFF1C1F26; t.muted = 0xFF707784; t.surface = 0xFFFFFFFF;
        // border and selected carry partial alpha in their top byte, so they blend over what lies
        // beneath.
        t.field = 0xFFE6E9EF; t.border = 0x26000000; t.selected = 0x552F7CF6;
        return t;
    }
    public static Theme dark() {
        Theme t = new Theme();
        t.dark = true; t.accent = 0xFF5A9BFF; t.text = 0xFFEDEFF3; t.muted = 0xFF9AA1AD; t.surface = 0xFF2A2E36;
        t.field = 0xFF343944; t.border = 0x33FFFFFF; t.selected = 0x665A9BFF;
        return t;
    }
    /** Scales the alpha channel; e.g. alpha(0xFF000000, .5f) gives 0x7F000000. */
    public static int alpha(int argb, float amount) { return (int) ((argb >>> 24) * MotionValue.clamp(amount)) << 24 | argb & 0xFFFFFF; }

    public Theme sigma(float v) { sigma = v; return this; }
    public Theme blur(float v) { blur = v; return this; }
    public Theme refraction(float v) { refraction = v; return this; }
    public Theme shine(float v) { shine = v; return this; }
    public Theme dispersion(float v) { dispersion = v; return this; }
    public Theme tint(float v) { tint = v; return this; }
    /** Sets surfaceOpacity. */
    public Theme opacity(float v) { surfaceOpacity = v; return this; }
    public Theme selectedTint(float v) { selectedTint = v; return this; }
}
