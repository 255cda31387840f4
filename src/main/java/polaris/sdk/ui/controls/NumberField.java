/*
 * Text field holding a number clamped to [min, max] and shown with a fixed number of decimals.
 * lastValid keeps the last clamped value, and number() falls back to it when the text does not
 * parse. Blur, submit and the Up/Down keys each write the parsed value back through
 * number(double), then mark the widget changed.
 */
package polaris.sdk.ui.controls;

import java.awt.event.KeyEvent;
import java.util.Locale;

import polaris.sdk.ui.UiEvent;

/** 受约束数字输入框；掉焦、确认或上下键提交时都会限制和格式化结果。 */
public class NumberField extends TextField {
	protected double min = -1e9, max = 1e9, step = 1, lastValid;
	protected int decimals = 2;

	public NumberField() {
		this(0);
	}

	public NumberField(double value) {
		super("");
		number(value);
	}

	public NumberField range(double floor, double ceiling) {
		if (!Double.isFinite(floor) || !Double.isFinite(ceiling) || floor > ceiling)
			throw new IllegalArgumentException("range");
		min = floor;
		max = ceiling;
		// Re-clamps and reformats the stored value against the new bounds.
		number(lastValid);
		return this;
	}

	public NumberField step(double value) {
		if (!Double.isFinite(value) || value <= 0)
			throw new IllegalArgumentException("step");
		step = value;
		return this;
	}

	public NumberField decimals(int count) {
		if (count < 0 || count > 8)
			throw new IllegalArgumentException("decimals");
		decimals = count;
		return number(lastValid);
	}

	public NumberField number(double value) {
		if (!Double.isFinite(value))
			throw new IllegalArgumentException("number");
		lastValid = Math.max(min, Math.min(max, value));
		// Locale.ROOT keeps "." as the separator, which accepts and parseDouble need. 3.14159 with
		// 2 decimals shows "3.14".
		value(String.format(Locale.ROOT, "%." + decimals + "f", lastValid));
		return this;
	}

	public double number() {
		try {
			double v = Double.parseDouble(text);
			// Partial text such as "-" or "" fails to parse and yields lastValid.
			return Double.isFinite(v) ? Math.max(min, Math.min(max, v)) : lastValid;
		} catch (Exception ex) {
			return lastValid;
		}
	}

	/** 只接受可带符号的十进制数字文本。 */
	@Override
	protected boolean accepts(String value) {
		// The empty string also matches, so the field can be cleared while typing.
		return value.matches("[-+]?\\d*(\\.\\d*)?");
	}

	public void commit() {
		number(number());
		changed();
	}

	@Override
	protected void submit() {
		commit();
		super.submit();
	}

	@Override
	public void event(UiEvent event) {
		if (event.type == UiEvent.Type.BLUR)
			commit();
		if (event.type == UiEvent.Type.KEY && (event.key == KeyEvent.VK_UP || event.key == KeyEvent.VK_DOWN)) {
			// Steps from the parsed text, then clamps: 9.5 + 1 with max 10 gives 10. The handler
			// returns before TextField sees the key.
			number(number() + (event.key == KeyEvent.VK_UP ? step : -step));
			changed();
			event.handled = true;
			return;
		}
		super.event(event);
	}
}
