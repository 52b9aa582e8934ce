// Stand-in for the Galnofen SDK core's plug-in API: the host calls init() after setUp.
package galnofen.android.core.plugin.interfaces;

public interface Plugin {
	void init();
}
