// Stand-in for the Galnofen SDK core's callback type.
package galnofen.android.core.callback;

public interface GalnofenCallback {
}
