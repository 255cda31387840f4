/*
 * Modal holding a message label plus cancel and confirm buttons. Either button closes the box
 * first, then passes false or true to the optional callback.
 */
package polaris.sdk.ui.controls;

import java.util.function.Consumer;

/** 确定/取消消息框，结果通过回调返回。 */
public class MessageBox extends Modal {
	private final Label body;
	private final Button cancel = new Button("取消"), ok = new Button("确定").primary(true);

	public MessageBox() {
		this("消息", "操作已完成", null);
	}

	public MessageBox(String title, String message, Consumer<Boolean> result) {
		super(title);
		w = 440;
		h = 212;
		body = new Label(message);
		add(body);
		add(cancel);
		add(ok);
		cancel.onClick(source -> { close(); if (result != null) result.accept(false); });
		ok.onClick(source -> { close(); if (result != null) result.accept(true); });
	}

	@Override protected void layoutChildren() {
		// Buttons are 38 high and pinned bottom-right, each half the remaining width but at most
		// 104. With w 440, padding 16 and gap 12 that is min(104, 198) = 104. The label fills the
		// space above.
		float y = h - padding - 38, wide = Math.min(104, Math.max(0, (w - 2 * padding - gap) / 2));
		body.bounds(padding, contentTop(), Math.max(0, w - 2 * padding), Math.max(0, y - gap - contentTop()));
		cancel.bounds(w - padding - 2 * wide - gap, y, wide, 38);
		ok.bounds(w - padding - wide, y, wide, 38);
	}
}
