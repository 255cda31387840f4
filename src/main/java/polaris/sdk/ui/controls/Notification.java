/*
 * Callout that keeps its title and body so show can pass the same pair to the given Ui's notify.
 */
package polaris.sdk.ui.controls;

import polaris.sdk.ui.Ui;

/** 通知提示框；show 通过 Ui 发出同样内容的通知。 */
public class Notification extends Callout {
	private String title, body;

	public Notification() {
		this("通知", "操作已完成");
	}

	public Notification(String title, String body) {
		super(title, body);
		this.title = title;
		this.body = body;
	}

	public void show(Ui ui) {
		ui.notify(title, body);
	}
}
