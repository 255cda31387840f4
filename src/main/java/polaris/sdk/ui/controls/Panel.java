/*
 * Container that arranges its visible children on each layout pass. ABSOLUTE leaves them in place;
 * ROW, COLUMN and GRID set their bounds. When draggable, hit sends presses on the panel itself, or
 * on a Label that is not a Button, to the panel. event then moves the panel by the pointer's
 * travel since the press, and ignores other input apart from the base handling it bypasses.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 可选玻璃外观的容器，内建行、列和网格布局。 */
public class Panel extends Widget {
	public enum Layout { ABSOLUTE, ROW, COLUMN, GRID }

	protected Layout flow = Layout.ABSOLUTE;
	protected float padding = 16, gap = 12;
	protected int columns = 2;
	protected boolean glass = true;
	/**
	 * dragging lasts from a left press until any release or blur.
	 */
	private boolean draggable, dragging;
	private float dragX, dragY, baseX, baseY;

	public Panel() {
		w = 320;
		h = 220;
		clipChildren = true;
	}

	public Panel(String name) {
		super(name);
		w = 320;
		h = 220;
		clipChildren = true;
	}

	public Panel glass(boolean value) {
		glass = value;
		return this;
	}

	public Panel layout(Layout value) {
		flow = value;
		return this;
	}

	public Panel padding(float v) {
		padding = Math.max(0, v);
		return this;
	}

	public Panel gap(float v) {
		gap = Math.max(0, v);
		return this;
	}

	/** 布局内边距。 */
	public float padding() {
		return padding;
	}

	public float gap() {
		return gap;
	}

	public Panel columns(int count) {
		if (count < 1) {
			throw new IllegalArgumentException("columns");
		}
		columns = count;
		return this;
	}

	/** 允许按住面板空白处或标签拖动面板。 */
	public Panel draggable(boolean enabled) {
		draggable = enabled;
		return this;
	}

	/** 可拖拽容器内的纯标签是安全的抓手，交互子控件仍原样处理事件。 */
	@Override
	public Widget hit(float x, float y) {
		Widget hit = super.hit(x, y);
		if (!draggable || hit == null)
			return hit;
		// Labels that are not Buttons act as panel surface here; other children still get their
		// own events.
		if (hit == this || (hit instanceof Label && !(hit instanceof Button)))
			return this;
		return hit;
	}

	@Override
	public void event(UiEvent event) {
		if (!draggable) {
			super.event(event);
			return;
		}
		if (event.type == UiEvent.Type.DOWN && event.button == 1) {
			dragging = true;
			dragX = event.x;
			dragY = event.y;
			// The base position is read after beginPositionDrag, then each move sets base +
			// pointer delta: base 40, press at 100, pointer at 130 gives 70.
			beginPositionDrag();
			baseX = x;
			baseY = y;
			event.handled = true;
		} else if ((event.type == UiEvent.Type.MOVE || (event.type == UiEvent.Type.UP && event.button == 1))
			 && dragging) {
			bounds(baseX + event.x - dragX, baseY + event.y - dragY, w, h);
			changed();
			event.handled = true;
		}
		// Cleared after the final left-release move is applied, and also on blur.
		if (event.type == UiEvent.Type.UP || event.type == UiEvent.Type.BLUR)
			dragging = false;
	}

	protected float contentTop() {
		return padding;
	}

	@Override
	protected float contentClipRadius() {
		// Content clipping follows the glass corners, and is square when glass is off.
		return glass ? theme().panelRadius : 0;
	}

	@Override
	protected void layoutChildren() {
		// COLUMN gives each child the full inner width and keeps its height. ROW keeps widths and
		// stretches heights to the inner height. Hidden children take no slot or grid cell.
		float x = padding, y = contentTop(), cellW = Math.max(0, w - 2 * padding), rowH = 0;
		int n = 0;
		float rowY = contentTop();
		for (Widget c : children) {
			if (!c.visible()) continue;
			if (flow == Layout.COLUMN) {
				c.bounds(padding, y, cellW, c.height());
				y += c.height() + gap;
			} else if (flow == Layout.ROW) {
				c.bounds(x, y, c.width(), Math.max(0, h - contentTop() - padding));
				x += c.width() + gap;
			} else if (flow == Layout.GRID) {
				// w 320, padding 16, gap 12 and 2 columns give cellW 288 and columns 138 wide.
				float cw = (cellW - gap * (columns - 1)) / columns;
				int col = n % columns;
				c.bounds(padding + col * (cw + gap), rowY, Math.max(0, cw), c.height());
				rowH = Math.max(rowH, c.height());
				// A grid row advances by its tallest child plus gap once it holds columns
				// children.
				if (++n % columns == 0) {
					rowY += rowH + gap;
					rowH = 0;
				}
			}
		}
	}

	@Override
	protected void paint(Painter g) {
		if (glass) {
			glassPart(g, ax, ay, w, h, theme().panelRadius, 0, theme().surface, 0, theme().blur);
		}
	}
}
