// Stand-in for the Galnofen SDK core's plug-in API: message checks.
package galnofen.android.core.plugin.interfaces;

public interface MessagesPlugin {
	void checkMessages();
}
