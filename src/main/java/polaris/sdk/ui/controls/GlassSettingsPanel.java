/*
 * Builds an inspector that edits the shared theme's glass material through three switches, three
 * template buttons, eight slider-and-spinner rows and four preset buttons. Each control writes
 * straight into theme() and then calls changed(). syncFromModel copies values back from the theme
 * into the controls, and layoutChildren calls it on every pass, so the controls follow theme edits
 * made elsewhere. rememberedSigma keeps the last positive blur sigma so that switching blur off
 * and on restores it. preferredHeight and layoutChildren compute the same vertical stack and must
 * stay in step.
 */
package polaris.sdk.ui.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import polaris.sdk.ui.MaterialPreset;
import polaris.sdk.ui.Theme;

/** Self-managed material inspector; every value calls the absolute semantic callback once per change. */
public class GlassSettingsPanel extends Panel {
    /**
     * Rows are kept in insertion order; layout places them in that order and syncFromModel
     * refreshes each one.
     */
    private final List<Parameter> parameters = new ArrayList<Parameter>();
    private final Switch blurEnabled = new Switch("背景模糊"), grid = new Switch("网格背景"), animated = new Switch("背景动画");
    private final List<Button> presets = new ArrayList<Button>(), templates = new ArrayList<Button>();
    private final Label templateHeading = new Label("材质模板").size(12), note = new Label("高光与色散独立调节，默认已开启。\n强模糊也能保留边缘色散；开启网格更容易观察，纯色背景不会凭空产生彩边。").size(11);
    /**
     * Last positive sigma seen; it starts at 18, which is also setBlurEnabled's fallback when
     * nothing positive was ever recorded.
     */
    private float rememberedSigma = 18;

    /**
     * ROW is the full parameter row: the label and spinner sit on top and the slider is placed at
     * y 38 with height 32, giving 70.
     */
    private static final float ROW = 70, BUTTON_HEIGHT = 38, TEMPLATE_HEADING_HEIGHT = 24;
    /**
     * preferredHeight uses these counts rather than list sizes because the constructor calls it
     * before any child exists, so they must match the number of template, parameter and preset
     * calls below (3, 8 and 4).
     */
    private static final int PARAMETER_COUNT = 8, TEMPLATE_COUNT = 3, PRESET_COUNT = 4;

    public GlassSettingsPanel() {
        // At a width of 696 the layout uses its two-column mode, since 696 is at least the 590
        // threshold.
        glass(false); padding(0); gap(12); w = 696; h = preferredHeight(w);
        blurEnabled.id("materialBlurEnabled"); grid.id("materialGrid"); animated.id("materialAnimate");
        blurEnabled.tooltip("关闭时 sigma=0；重新开启恢复上次的 sigma。不会覆盖模糊混合比例。");
        grid.tooltip("真实切换独立示例的 GPU 网格背景；宿主接入自行绘制其背景。");
        animated.tooltip("暂停在当前背景帧，再开启后继续，不跳回时间零点。");
        // The blur switch goes through setBlurEnabled so that sigma is saved and restored instead
        // of simply being zeroed.
        blurEnabled.onChange(w -> setBlurEnabled(blurEnabled.selected()));
        // When the panel is not attached to a ui, toggling grid or animated changes only the
        // switch, and changed() is not fired.
        grid.onChange(w -> { if (ui() != null) { ui().background().grid(grid.selected()); changed(); } });
        animated.onChange(w -> { if (ui() != null) { ui().background().animated(animated.selected()); changed(); } });
        add(blurEnabled); add(grid); add(animated);
        templateHeading.id("materialTemplateHeading"); add(templateHeading);
        template("materialMorden", MaterialPreset.MORDEN);
        template("materialLiquidGlass", MaterialPreset.LIQUID_GLASS);
        template("materialNormal", MaterialPreset.NORMAL);
        // Positive values written to sigma are also stored in rememberedSigma; writing 0 leaves it
        // unchanged, so a later off-then-on returns to the last slider value.
        parameter("materialSigma", "模糊 sigma · px", 0, 32, 0.5, 1, () -> theme().sigma, v -> { theme().sigma((float)v); if (v > 0) rememberedSigma = (float)v; }, "物理像素中的高斯标准差。0 表示跳过模糊处理。");
        parameter("materialBlur", "模糊混合比例", 0, 1, 0.05, 2, () -> theme().blur, v -> theme().blur((float)v), "0 使用清晰背景；1 使用模糊背景。与 Gaussian sigma 独立。");
        parameter("materialRefraction", "折射强度", 0, 30, 0.5, 1, () -> theme().refraction, v -> theme().refraction((float)v), "屏幕空间边缘弯折强度；0..30 全程连续响应，不是物理 IOR。");
        parameter("materialShine", "边缘高光 · 强度", 0, 1.5, 0.05, 2, () -> theme().shine, v -> theme().shine((float)v), "0 关闭光学高光；沿实际圆角轮廓受光，含相反方向的环境反射。不会给整块控件叠白色遮罩。");
        parameter("materialDispersion", "RGB 色散 · px", 0, 2, 0.05, 2, () -> theme().dispersion, v -> theme().dispersion((float)v), "红/蓝单通道在轮廓处的偏移，单位为逻辑像素。0 关闭；强背景模糊不再把色散一起抹掉。");
        parameter("materialTint", "材质 tint", 0, 1, 0.05, 2, () -> theme().tint, v -> theme().tint((float)v), "调整玻璃自身的着色比例，不绘制额外底板。");
        // The row reads surfaceOpacity but writes through opacity().
        parameter("materialOpacity", "表面不透明度", 0, 1, 0.05, 2, () -> theme().surfaceOpacity, v -> theme().opacity((float)v), "默认 1，避免清晰背景从 alpha 再次漏入；不等于背景模糊程度。");
        parameter("materialSelectedTint", "选中 tint 增量", 0, 1, 0.05, 2, () -> theme().selectedTint, v -> theme().selectedTint((float)v), "选中时直接增加材质 tint，仍不添加描边。");
        // Each preset sets seven of the eight material values and leaves selectedTint untouched;
        // it also records its own sigma so toggling blur afterwards restores the preset value.
        preset("materialClear", "通透", () -> { theme().sigma(5).blur(0.14f).refraction(18).shine(1).dispersion(1.2f).tint(.10f).opacity(1); rememberedSigma = 5; });
        preset("materialSoft", "柔和", () -> { theme().sigma(24).blur(1).refraction(10).shine(.65f).dispersion(.65f).tint(.20f).opacity(1); rememberedSigma = 24; });
        preset("materialNeutral", "低反光", () -> { theme().sigma(18).blur(.98f).refraction(10).shine(.35f).dispersion(.35f).tint(.20f).opacity(1); rememberedSigma = 18; });
        // The click wrapper from preset() adds the syncFromModel and changed() calls that
        // resetMaterial does not make itself.
        preset("materialReset", "恢复默认", this::resetMaterial);
        note.id("materialNote"); add(note);
    }

    private void template(String id, MaterialPreset materialPreset) {
        Button button = new Button(materialPreset.displayName());
        button.id(id);
        button.tooltip("应用 " + materialPreset.displayName() + " 的全部八项材质参数；保留配色、背景、字体和动画。");
        button.onClick(w -> applyPreset(materialPreset));
        templates.add(button); add(button);
    }

    /** Applies a complete semantic material preset and refreshes controls from the authoritative theme. */
    public void applyPreset(MaterialPreset materialPreset) {
        // The null check runs before any theme value is touched, so a rejected call leaves the
        // theme unchanged.
        if (materialPreset == null) throw new NullPointerException("preset");
        materialPreset.applyTo(theme());
        if (theme().sigma > 0) rememberedSigma = theme().sigma;
        // Spinners are forced to the new values here because Parameter.sync skips a focused
        // spinner and one within tolerance; a template click would otherwise leave stale text in a
        // focused field.
        for (Parameter parameter : parameters) parameter.spinner.number(parameter.read.getAsDouble());
        syncFromModel(); changed();
    }

    /**
     * The order is action, then syncFromModel, then changed(), so listeners see controls that
     * already match the theme.
     */
    private void preset(String id, String text, Runnable action) { Button b = new Button(text); b.id(id); b.onClick(w -> { action.run(); syncFromModel(); changed(); }); presets.add(b); add(b); }
    private void parameter(String id, String text, double min, double max, double step, int decimals, DoubleSupplier read, DoubleConsumer write, String tip) { Parameter p = new Parameter(id, text, min, max, step, decimals, read, write); p.tooltip(tip); parameters.add(p); add(p); }

    /**
     * Enabling restores only when sigma is 0 or below, so an existing positive sigma is kept;
     * disabling saves a positive sigma before zeroing it. The blur mix ratio is never touched.
     */
    public void setBlurEnabled(boolean enabled) { if (enabled) { if (theme().sigma <= 0) theme().sigma(rememberedSigma > 0 ? rememberedSigma : 18); } else { if (theme().sigma > 0) rememberedSigma = theme().sigma; theme().sigma(0); } syncFromModel(); changed(); }
    /**
     * The base theme matches the current dark flag, and only the eight material values are copied;
     * colours and other theme fields stay as they are.
     */
    public void resetMaterial() { Theme base = theme().dark ? Theme.dark() : Theme.light(); theme().sigma(base.sigma).blur(base.blur).refraction(base.refraction).shine(base.shine).dispersion(base.dispersion).tint(base.tint).opacity(base.surfaceOpacity).selectedTint(base.selectedTint); rememberedSigma = base.sigma; syncFromModel(); }
    public void syncFromModel() {
        if (theme().sigma > 0) rememberedSigma = theme().sigma;
        blurEnabled.selected(theme().sigma > 0); if (ui() != null) { grid.selected(ui().background().grid()); animated.selected(ui().background().animated()); }
        for (Parameter p : parameters) p.sync();
    }

    /**
     * Counts how many buttons at least 120 px wide fit, clamped to between 1 and count. With a gap
     * of 12 and 696 px, (696+12)/132 is 5, so templates get 3 columns and presets 4; at 300 px
     * both get 2; a negative width counts as 0 and yields 1.
     */
    private int buttonColumns(float available, int count) { return Math.max(1, Math.min(count, (int)((Math.max(0, available) + gap) / (120 + gap)))); }
    /**
     * Rows round up; for example 4 presets in 2 columns make 2 rows, which is 2*38 + 12 = 88 with
     * a gap of 12.
     */
    private float buttonGroupHeight(float available, int count) { int columns = buttonColumns(available, count), rows = (count + columns - 1) / columns; return rows * BUTTON_HEIGHT + (rows - 1) * gap; }
    /**
     * Wide panels put the switches on one 36 px row; narrow ones stack three, which is 108 + 24 =
     * 132 with a gap of 12.
     */
    private float switchHeight(float available) { return available >= 590 ? 36 : 36 * 3 + 2 * gap; }
    /**
     * With a width of 696 and a gap of 12, this sums to 36 + 12 + 24 + 38 + 12 + (4*70 + 3*12) +
     * 12 + 38 + 12 + 52 = 552; the final 52 is the note's height.
     */
    public float preferredHeight(float available) { int parameterColumns = available >= 590 ? 2 : 1, parameterRows = (PARAMETER_COUNT + parameterColumns - 1) / parameterColumns; return switchHeight(available) + gap + TEMPLATE_HEADING_HEIGHT + buttonGroupHeight(available, TEMPLATE_COUNT) + gap + parameterRows * ROW + (parameterRows - 1) * gap + gap + buttonGroupHeight(available, PRESET_COUNT) + gap + 52; }
    /**
     * Buttons fill row by row across the full width w, whatever width was used elsewhere. The
     * returned y is the group's bottom edge and carries no trailing gap.
     */
    private float layoutButtons(List<Button> buttons, float top) { int columns = buttonColumns(w, buttons.size()); float width = Math.max(0, (w - (columns - 1) * gap) / columns); for (int i = 0; i < buttons.size(); i++) buttons.get(i).bounds((i % columns) * (width + gap), top + (i / columns) * (BUTTON_HEIGHT + gap), width, BUTTON_HEIGHT); return top + buttonGroupHeight(w, buttons.size()); }
    @Override protected void layoutChildren() {
        // Each layout pass first pulls values from the theme. The 590 threshold must match
        // switchHeight and preferredHeight, or the computed height and the placed children
        // disagree.
        syncFromModel(); int columns = w >= 590 ? 2 : 1; float switchWidth = columns == 2 ? (w - 2 * gap) / 3 : w;
        // In wide mode each switch takes a third of the row, so at 696 each is (696 - 24) / 3 =
        // 224 px.
        Switch[] switches = { blurEnabled, grid, animated }; for (int i = 0; i < switches.length; i++) switches[i].bounds(columns == 2 ? i * (switchWidth + gap) : 0, columns == 2 ? 0 : i * (36 + gap), switchWidth, 36);
        float y = switchHeight(w) + gap; templateHeading.bounds(0, y, w, TEMPLATE_HEADING_HEIGHT); y = layoutButtons(templates, y + TEMPLATE_HEADING_HEIGHT) + gap;
        float cell = (w - (columns - 1) * gap) / columns; for (int i = 0; i < parameters.size(); i++) parameters.get(i).bounds((i % columns) * (cell + gap), y + (i / columns) * (ROW + gap), cell, ROW);
        // Advancing by rows*(ROW+gap) already includes the gap after the last row, which matches
        // preferredHeight's (rows-1) gaps plus one. h is then recomputed so the height follows the
        // current width.
        y += ((parameters.size() + columns - 1) / columns) * (ROW + gap); y = layoutButtons(presets, y) + gap; note.bounds(0, y, w, 52); h = preferredHeight(w);
    }

    /**
     * Each row's slider and spinner write through the same consumer, and sync reads the value back
     * through the supplier.
     */
    private final class Parameter extends Panel {
        final DoubleSupplier read; final DoubleConsumer write; final Slider slider; final Spinner spinner; final Label label; final double tolerance;
        Parameter(String id, String text, double min, double max, double step, int decimals, DoubleSupplier supplier, DoubleConsumer consumer) {
            // The tolerance is just over half a unit of the last shown decimal: 0.0051 for 2
            // decimals and 0.051 for 1.
            read = supplier; write = consumer; tolerance = Math.pow(10, -decimals) * .51; glass(false); padding(0); clipChildren(false);
            label = new Label(text).size(12); add(label); slider = new Slider(); slider.range(min, max).step(step).continuous(); slider.id(id); add(slider);
            spinner = new Spinner(min); spinner.range(min, max).step(step).decimals(decimals); spinner.id(id + "Value"); add(spinner);
            // Edits report change on the enclosing panel, not on the row.
            slider.onChange(w -> { write.accept(slider.value()); GlassSettingsPanel.this.changed(); }); spinner.onChange(w -> { write.accept(spinner.number()); GlassSettingsPanel.this.changed(); });
        }
        /**
         * The slider always follows the model. The spinner is left alone while focused, so typing
         * is not overwritten, and when it differs by no more than the tolerance. For example, a
         * theme value of 0.503 against a shown 0.50 differs by 0.003 < 0.0051, so it is kept.
         */
        void sync() { double current = read.getAsDouble(); slider.value(current); if (!spinner.focused() && Math.abs(spinner.number() - current) > tolerance) spinner.number(current); }
        /**
         * The spinner is right-aligned at min(132, 47% of the width) and the label gets the rest
         * minus 8. In a 342 px cell the field is 132 px and the label is 202 px.
         */
        @Override protected void layoutChildren() { float fieldWidth = Math.min(132, w * .47f); label.bounds(0, 5, Math.max(0, w - fieldWidth - 8), 24); spinner.bounds(w - fieldWidth, 0, fieldWidth, 32); slider.bounds(0, 38, w, 32); }
    }
}
