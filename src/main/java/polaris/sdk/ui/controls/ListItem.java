/*
 * Toggle button drawn as a 34-px glass row. The tint blends the selected, hover and press amounts,
 * and a selected item's label is drawn at weight 500.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Painter;

/** 带选中状态的列表项。 */
public class ListItem extends ToggleButton {

	public ListItem() {
		this("List item");
	}

	public ListItem(String label) {
		super(label);
		h = 34;
	}

	@Override
	protected void paint(Painter painter) {
		float amount = selectedAmount();
		glassPart(painter, ax, ay, w, h, theme().radius,
			theme().selectedTint * amount + theme().hoverTint * hoverAmount()
				+ theme().pressTint * pressAmount(), theme().accent, .36f * amount, theme().blur);
		painter.textWeight(text, ax + 12, ay + (h - 14) / 2, 14, ink(), selected ? 500 : 400);
	}
}
