package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;

/** Number field with up and down arrows at its right end that step the value. */
public class Spinner extends NumberField {
    public Spinner(double value) { super(value); }
    @Override public Spinner range(double floor, double ceiling) { super.range(floor, ceiling); return this; }
    @Override protected float textInsetRight() { return 30; }
    @Override public void event(UiEvent e) {
        // The upper half of the 26px arrow column steps up, the lower half down.
        if (e.type == UiEvent.Type.DOWN && e.button == 1 && e.x > ax + w - 26) {
            number(number() + (e.y < ay + h / 2 ? step : -step)); changed(); e.handled = true; return;
        }
        super.event(e);
    }
    @Override protected void paint(Painter p) {
        super.paint(p);
        float cx = ax + w - 14, top = ay + h / 2 - 6, bottom = ay + h / 2 + 6;
        p.line(cx - 4, top + 2, cx, top - 2, 1.4f, ink()); p.line(cx, top - 2, cx + 4, top + 2, 1.4f, ink());
        p.line(cx - 4, bottom - 2, cx, bottom + 2, 1.4f, ink()); p.line(cx, bottom + 2, cx + 4, bottom - 2, 1.4f, ink());
    }
}
