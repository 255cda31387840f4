/*
 * Fixed material templates, each pairing a display name with eight material numbers that applyTo
 * copies into a Theme through its chained setters. The theme's colours, font size, radii and hover
 * and press tints are left as they were.
 */
package polaris.sdk.ui;

/** Complete material templates: each sets all eight material values of a theme and nothing else. */
public enum MaterialPreset {
    MORDEN("现代", 12, .90f, 6, .25f, .20f, .28f, 1, .22f),
    LIQUID_GLASS("液态玻璃", 8, .35f, 22, 1.1f, 1.2f, .08f, 1, .16f),
    NORMAL("标准", 18, .98f, 10, .35f, .35f, .20f, 1, .18f);

    private final String name;
    private final float sigma, blur, refraction, shine, dispersion, tint, opacity, selectedTint;
    /**
     * The arguments follow the order in which applyTo passes them to the Theme setters, and
     * opacity ends up in surfaceOpacity.
     */
    MaterialPreset(String name, float sigma, float blur, float refraction, float shine, float dispersion, float tint, float opacity, float selectedTint) {
        this.name = name; this.sigma = sigma; this.blur = blur; this.refraction = refraction; this.shine = shine;
        this.dispersion = dispersion; this.tint = tint; this.opacity = opacity; this.selectedTint = selectedTint;
    }
    public String displayName() { return name; }
    public void applyTo(Theme t) { t.sigma(sigma).blur(blur).refraction(refraction).shine(shine).dispersion(dispersion).tint(tint).opacity(opacity).selectedTint(selectedTint); }
}
