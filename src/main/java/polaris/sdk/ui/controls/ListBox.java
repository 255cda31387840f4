/*
 * Single-choice list of strings drawn inside a padded, clipped viewport. It keeps two offsets.
 * scroll is the target that select, the wheel and scrollbar drags set. visualScroll follows it
 * through motion in layoutChildren and is what paint, rowBounds and rowAt use. Mouse, wheel and
 * key input all go through event. Row choices go through select, which scrolls the row into view,
 * marks the widget changed and reports the index to the selection callback.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.Rect;
import polaris.sdk.ui.Theme;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 单选列表，选中项以玻璃高亮表示。 */
public class ListBox extends Widget {
	/**
	 * Owned copy of the texts; items() replaces it wholesale and stores null entries as "".
	 */
	protected final List<String> items = new ArrayList<>();
	/**
	 * -1 means no selection, or a pointer over no row.
	 */
	protected int selected = -1, hoverRow = -1;
	/**
	 * Each row takes rowHeight pixels, and its last rowGap pixels are empty space; padding insets
	 * the viewport on every side.
	 */
	protected float visualScroll, scroll, rowHeight = 32, padding = 12, rowGap = 4;
	protected boolean glass = true;
	protected IntConsumer selection;
	protected IntConsumer doubleClick;
	private boolean draggingScrollbar;
	/**
	 * Distance from the thumb top to the pointer, kept during a drag so the thumb does not jump
	 * under the pointer.
	 */
	private float scrollbarGrab;
	/**
	 * The gutter is reserved from the content width and is the scrollbar hit area; the painted
	 * thumb is only 3 px wide.
	 */
	private static final float SCROLL_GUTTER = 12, SCROLL_WIDTH = 3;

	public ListBox() {
		w = 240;
		h = 160;
		focusable = true;
	}

	public ListBox(String... texts) {
		this();
		items(texts);
	}

	public ListBox glass(boolean enabled) {
		glass = enabled;
		return this;
	}

	public boolean glass() {
		return glass;
	}

	public ListBox padding(float value) {
		if (!Float.isFinite(value) || value < 0)
			throw new IllegalArgumentException("padding");
		padding = value;
		return this;
	}

	public float padding() {
		return padding;
	}

	public ListBox rowGap(float value) {
		// rowGap and rowHeight each check against the other, so a row always keeps a positive
		// drawn height.
		if (!Float.isFinite(value) || value < 0 || value >= rowHeight)
			throw new IllegalArgumentException("row gap must be smaller than row height");
		rowGap = value;
		return this;
	}

	public float rowGap() {
		return rowGap;
	}

	public ListBox rowHeight(float value) {
		if (!Float.isFinite(value) || value <= rowGap)
			throw new IllegalArgumentException("row height");
		rowHeight = value;
		return this;
	}

	public float rowHeight() {
		return rowHeight;
	}

	public ListBox items(String... values) {
		items.clear();
		if (values != null)
			for (String value : values)
				items.add(value == null ? "" : value);
		// The old index is kept but clamped. Selection 5 with three new items becomes 2, and -1
		// with a non-empty list becomes 0. No selection callback fires.
		selected = items.isEmpty() ? -1 : Math.min(Math.max(0, selected), items.size() - 1);
		visualScroll = scroll = 0;
		// Both offsets and the scroll motion go back to 0 so the new list starts at its top.
		snapMotion("scroll", 0);
		hoverRow = -1;
		return this;
	}

	public ListBox items(List<String> values) {
		return items(values.toArray(new String[0]));
	}

	public List<String> items() {
		// Read-only view of the live list, not a snapshot.
		return Collections.unmodifiableList(items);
	}

	public int selectedIndex() {
		return selected;
	}

	public String selectedItem() {
		return selected >= 0 && selected < items.size() ? items.get(selected) : "";
	}

	/** 选中项改变时以新索引回调。 */
	public ListBox onSelection(IntConsumer value) {
		selection = value;
		return this;
	}

	/** 左键双击某行或按回车时以该行索引触发。 */
	public ListBox onDoubleClick(IntConsumer value) {
		doubleClick = value;
		return this;
	}

	/**
	 * -1 clears the selection. The callback fires even when the index is unchanged.
	 */
	public void select(int index) {
		if (index < -1 || index >= items.size())
			throw new IllegalArgumentException("selection");
		selected = index;
		ensureVisible();
		changed();
		if (selection != null)
			selection.accept(index);
	}

	protected float contentHeight() {
		// The last row has no trailing gap: 3 rows of 32 with gap 4 give 92.
		return items.isEmpty() ? 0 : items.size() * rowHeight - rowGap;
	}

	protected float viewportHeight() {
		return Math.max(0, h - 2 * padding);
	}

	protected float maxScroll() {
		// Ten rows (316) in a viewport of 136 (h 160, padding 12) allow 180 px of scroll.
		return Math.max(0, contentHeight() - viewportHeight());
	}

	public boolean hasScrollbar() {
		return maxScroll() > .001f;
	}

	public Rect contentBounds() {
		// The gutter is removed from the width only while a scrollbar is needed.
		return new Rect(ax + padding, ay + padding,
			Math.max(0, w - 2 * padding - (hasScrollbar() ? SCROLL_GUTTER : 0)), viewportHeight());
	}

	public Rect rowBounds(int index) {
		if (index < 0 || index >= items.size())
			throw new IllegalArgumentException("row");
		Rect content = contentBounds();
		return new Rect(content.x, content.y + index * rowHeight - visualScroll,
			content.w, Math.max(0, rowHeight - rowGap));
	}

	protected void ensureVisible() {
		if (selected >= 0) {
			// Row 5 spans 160–188, so from scroll 0 with a 136 viewport, scroll becomes 52 and the
			// row's bottom edge meets the viewport's.
			float top = selected * rowHeight, bottom = top + rowHeight - rowGap;
			if (top < scroll)
				scroll = top;
			if (bottom > scroll + viewportHeight())
				scroll = bottom - viewportHeight();
		}
		// Clamping also runs with no selection, so a shrunken list cannot leave scroll past its
		// end.
		scroll = Math.max(0, Math.min(maxScroll(), scroll));
	}

	@Override
	protected void layoutChildren() {
		// Re-clamped each layout because h or the item count may have changed since scroll was
		// set.
		scroll = Math.max(0, Math.min(maxScroll(), scroll));
		visualScroll = Math.max(0, Math.min(maxScroll(),
			motion("scroll", scroll, 29, .97f)));
	}

	@Override
	protected void paint(Painter painter) {
		if (glass)
			surface(painter);
		pushContentClip(painter);
		try {
			Rect viewport = contentBounds(), clipped = viewport.intersect(clip);
			painter.clip(clipped);
			// The first row is floor(50/32)=1 at visualScroll 50. The extra +2 covers rows that
			// are partly cut at both edges.
			int first = Math.max(0, (int) Math.floor(visualScroll / rowHeight));
			int last = Math.min(items.size(), first + (int) Math.ceil(viewport.h / rowHeight) + 2);
			float selectedHeight = Math.max(0, rowHeight - rowGap);
			float itemRadius = Math.min(theme().radius, selectedHeight / 2);
			if (selected >= 0) {
				// The highlight's y eases on its own motion, so it slides between rows rather than
				// jumping.
				float y = viewport.y + motion("selectionY", selected * rowHeight, 25, .77f)
					- visualScroll;
				glassPart(painter, viewport.x, y, viewport.w, selectedHeight, itemRadius,
					theme().selectedTint, theme().accent, .26f, theme().blur);
			}
			if (hovered && hoverRow >= first && hoverRow < last && hoverRow != selected) {
				Rect row = rowBounds(hoverRow);
				glassPart(painter, row.x, row.y, row.w, row.h, itemRadius,
					theme().hoverTint, theme().surface, 0, theme().blur);
			}
			for (int i = first; i < last; i++) {
				Rect row = rowBounds(i);
				// The text is inset by up to 12 px on each side, or less in narrow rows. Its clip
				// stays inside both the row and the viewport.
				float indent = Math.min(12, row.w / 2);
				painter.clip(new Rect(row.x + indent, row.y,
					Math.max(0, row.w - indent * 2), row.h).intersect(clipped));
				painter.textWeight(items.get(i), row.x + indent,
					row.y + (selectedHeight - 13) / 2, 13, ink(),
					i == selected ? 500 : 400);
			}
			// The widget clip is restored before the scrollbar, which lies in the gutter outside
			// the viewport.
			painter.clip(clip);
			paintScrollbar(painter);
		} finally {
			popContentClip(painter);
			painter.clip(clip);
		}
	}

	protected void paintScrollbar(Painter painter) {
		if (!hasScrollbar())
			return;
		Rect track = scrollbarTrack();
		float thumb = thumbLength();
		// The thumb position is visualScroll/maxScroll across the free track. hasScrollbar
		// guarantees a non-zero divisor.
		painter.fill(track.x, track.y + (track.h - thumb) * visualScroll / maxScroll(),
			track.w, thumb, track.w / 2, Theme.alpha(theme().text, .22f));
	}

	private Rect scrollbarTrack() {
		return new Rect(ax + w - padding - SCROLL_WIDTH, ay + padding,
			SCROLL_WIDTH, viewportHeight());
	}

	private float thumbLength() {
		float track = viewportHeight();
		// Thumb length is viewport²/content, never under 18 or over the track: 136²/316 ≈ 58.5.
		return Math.min(track, Math.max(18, track * track / Math.max(1, contentHeight())));
	}

	private boolean scrollbarHit(float x, float y) {
		return hasScrollbar() && x >= ax + w - padding - SCROLL_GUTTER && x < ax + w - padding
			&& y >= ay + padding && y < ay + h - padding;
	}

	private void dragScrollbar(float y) {
		Rect track = scrollbarTrack();
		float free = track.h - thumbLength();
		// The pointer's place in the free travel maps onto 0..maxScroll. With free 77.5, maxScroll
		// 180 and the thumb top 38.75 px down, scroll becomes 90.
		scroll = free > 0 ? Math.max(0, Math.min(maxScroll(),
			((y - track.y - scrollbarGrab) / free) * maxScroll())) : 0;
	}

	private int rowAt(float x, float y) {
		Rect content = contentBounds();
		if (!content.contains(x, y))
			return -1;
		// Local position within the content, measured from the top of row 0.
		float local = y - content.y + visualScroll;
		if (local < 0)
			return -1;
		int r = (int) Math.floor(local / rowHeight);
		// Hits in a row's gap count as no row: local 30 with height 32 and gap 4 gives -1.
		return r >= 0 && r < items.size() && local - r * rowHeight < rowHeight - rowGap ? r : -1;
	}

	@Override
	public void event(UiEvent event) {
		if (event.type == UiEvent.Type.MOVE) {
			hoverRow = rowAt(event.x, event.y);
			if (draggingScrollbar) {
				dragScrollbar(event.y);
				event.handled = true;
			}
		} else if (event.type == UiEvent.Type.DOWN && event.button == 1) {
			// The gutter lies outside contentBounds, so scrollbar presses and row presses never
			// overlap.
			if (scrollbarHit(event.x, event.y)) {
				Rect track = scrollbarTrack();
				float thumb = thumbLength(),
					thumbY = track.y + (track.h - thumb) * visualScroll / maxScroll();
				boolean onThumb = event.y >= thumbY && event.y <= thumbY + thumb;
				// A press on the thumb keeps its grab point. A press elsewhere centres the thumb
				// on the pointer and scrolls there at once.
				scrollbarGrab = onThumb ? event.y - thumbY : thumb / 2;
				draggingScrollbar = true;
				if (!onThumb)
					dragScrollbar(event.y);
				event.handled = true;
				return;
			}
			int r = rowAt(event.x, event.y);
			if (r >= 0) {
				// The selection callback runs before the double-click callback. pressed lets a
				// release inside the widget call activate.
				select(r);
				if (event.clicks >= 2 && doubleClick != null)
					doubleClick.accept(r);
				pressed = true;
			}
			// Presses on gaps or padding are consumed too.
			event.handled = true;
		} else if (event.type == UiEvent.Type.UP && event.button == 1) {
			if (draggingScrollbar) {
				dragScrollbar(event.y);
				draggingScrollbar = false;
			} else if (pressed && contains(event.x, event.y))
				activate();
			pressed = false;
		} else if (event.type == UiEvent.Type.BLUR) {
			// Losing focus ends any drag or press, so a later release neither scrolls nor
			// activates.
			draggingScrollbar = pressed = false;
		} else if (event.type == UiEvent.Type.WHEEL) {
			// One wheel unit moves two rows. Only the scroll target changes, not the selection.
			scroll = Math.max(0, Math.min(maxScroll(), scroll + event.wheel * rowHeight * 2));
			event.handled = true;
		} else if (event.type == UiEvent.Type.KEY) {
			// With nothing selected, Up gives -2 and Down gives 0; both clamp to row 0 below.
			int next = selected;
			if (event.key == KeyEvent.VK_UP)
				next--;
			else if (event.key == KeyEvent.VK_DOWN)
				next++;
			else if (event.key == KeyEvent.VK_HOME)
				next = 0;
			else if (event.key == KeyEvent.VK_END)
				next = items.size() - 1;
			else if (event.key == KeyEvent.VK_ENTER) {
				activate();
				// Enter reports the current row the same way a double-click does, and skips it
				// when nothing is selected.
				if (doubleClick != null && selected >= 0)
					doubleClick.accept(selected);
				event.handled = true;
				return;
			} else
				return;
			if (!items.isEmpty())
				select(Math.max(0, Math.min(items.size() - 1, next)));
			event.handled = true;
		}
	}
}
