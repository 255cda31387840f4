/*
 * One-based page indicator clamped to 1..pages. Releases on the left or right half and the arrow,
 * Home and End keys all move through page(int), which marks the widget changed only when the page
 * actually changes.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;

import polaris.sdk.ui.Painter;
import polaris.sdk.ui.UiEvent;
import polaris.sdk.ui.Widget;

/** 分页器；点击左半或右半翻页。 */
public class Paginator extends Widget {
	private int page = 1, pages = 10;

	public Paginator() {
		w = 300;
		h = 34;
		focusable = true;
	}

	public Paginator pages(int count) {
		if (count < 1)
			throw new IllegalArgumentException("pages");
		pages = count;
		// Pulls the current page back into range when the count shrinks.
		page(page);
		return this;
	}

	public int page() {
		return page;
	}

	public void page(int value) {
		int next = Math.max(1, Math.min(pages, value));
		if (next == page) {
			return;
		}
		page = next;
		changed();
	}

	@Override
	protected void paint(Painter g) {
		surface(g);
		g.text("‹", ax + 12, ay + 7, 18, page > 1 ? theme().accent : theme().muted);
		g.text("›", ax + w - 24, ay + 7, 18, page < pages ? theme().accent : theme().muted);
		String label = page + " / " + pages;
		g.text(label, ax + (w - g.textWidth(label, 13)) / 2, ay + 10, 13, ink());
	}

	@Override
	public void event(UiEvent event) {
		if (event.type == UiEvent.Type.UP) {
			// Any release counts, whatever the button, and it is not marked handled.
			page(page + (event.x < ax + w / 2 ? -1 : 1));
		} else if (event.type == UiEvent.Type.KEY) {
			if (event.key == KeyEvent.VK_LEFT) page(page - 1);
			else if (event.key == KeyEvent.VK_RIGHT) page(page + 1);
			else if (event.key == KeyEvent.VK_HOME) page(1);
			else if (event.key == KeyEvent.VK_END) page(pages);
			else return;
			event.handled = true;
		}
	}
}
