/*
 * Keeps native objects alive for Unity under random UUID string ids in a process-wide singleton
 * backed by concurrent maps, and separately holds lists of callback proxies per group id.
 * Retaining the same object twice returns the same id, because existing entries are searched by
 * reference first. Entries stay until releaseObject removes them.
 */
package galnofen.unity.androidbridge.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import galnofen.android.core.callback.GalnofenCallback;

public class ObjectManager {

	private static ObjectManager INSTANCE = new ObjectManager();

	private ConcurrentMap<String, Object> objects;
	private ConcurrentMap<String, List<GalnofenCallback>> callbackProxies;

	public ObjectManager() {
		callbackProxies = new ConcurrentHashMap<String, List<GalnofenCallback>>();
		objects = new ConcurrentHashMap<String, Object>();
	}

	public static ObjectManager getInstance() {
		return INSTANCE;
	}

	public void retainCallbackProxies(String objectGroupId,
			List<GalnofenCallback> proxies) {
		if (objectGroupId != null) {
			callbackProxies.put(objectGroupId, proxies);
		}
	}

	public void releaseCallbackProxies(String objectGroupId) {
		if (objectGroupId != null) {
			callbackProxies.remove(objectGroupId);
		}
	}

	public String retainObject(Object o) {
		if (o == null) {
			throw new IllegalArgumentException("object can not be null");
		}

		String objectId = getKeyByValue(o);
		if (objectId == null) {
			objectId = UUID.randomUUID().toString();
			retainObject(objectId, o);
		}
		return objectId;
	}

	public boolean containsObject(Object o) {
		// containsValue compares with equals, unlike the reference check used when retaining.
		return o != null ? objects.containsValue(o) : false;
	}

	public List<GalnofenCallback> getCallbackProxies(String objectGroupId) {
		// A null group id yields an empty list, but an unknown non-null id yields null.
		return objectGroupId != null ? callbackProxies.get(objectGroupId) : new ArrayList<GalnofenCallback>();
	}

	private void retainObject(String objectId, Object o) {
		if (objectId != null) {
			objects.put(objectId, o);
		}
	}

	public void releaseObject(String objectId) {
		if (objectId != null) {
			objects.remove(objectId);
		}
		Log.d("UnityAndroidBridge", "Object released, objectId = " + objectId);
	}

	public Object getObject(String objectId) {
		return objectId != null ? objects.get(objectId) : null;
	}

	private String getKeyByValue(Object value) {
		// Linear scan over all entries, so each retain costs time in proportion to the number of
		// retained objects.
		for (String key : objects.keySet()) {
			if (objects.get(key) == value) {
				return key;
			}
		}
		return null;
	}
}
