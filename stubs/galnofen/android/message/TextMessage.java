// Stand-in for the Galnofen SDK core's text message.
package galnofen.android.message;

import android.text.TextUtils;

public class TextMessage {
	private final String text;

	public TextMessage(String text) {
		this.text = text;
	}

	public String getText(String defaultString) {
		return TextUtils.isEmpty(text) ? defaultString : text;
	}
}
