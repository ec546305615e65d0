// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Events a form asked for: a component's event runs the form's method "name$event", where name is
 * the form's public field that holds the component.
 */
public final class EventDispatcher {
	private static final Map<Object, List<String[]>> registered = new WeakHashMap<Object, List<String[]>>();

	private EventDispatcher() {
	}

	public static synchronized void registerEvent(Object form, String componentName, String eventName) {
		List<String[]> events = registered.get(form);
		if (events == null) {
			events = new ArrayList<String[]>();
			registered.put(form, events);
		}
		events.add(new String[] {componentName, eventName});
	}

	/** Runs the form's handler for the component's event; false when none is registered. */
	public static boolean dispatchEvent(Object form, Object component, String eventName, Object... args) {
		List<String[]> events;
		synchronized (EventDispatcher.class) {
			events = registered.get(form);
			if (events == null) {
				return false;
			}
			events = new ArrayList<String[]>(events);
		}
		for (String[] event : events) {
			try {
				if (!event[1].equals(eventName) || form.getClass().getField(event[0]).get(form) != component) {
					continue;
				}
				for (Method method : form.getClass().getMethods()) {
					if (method.getName().equals(event[0] + "$" + eventName) && method.getParameterTypes().length == args.length) {
						method.invoke(form, args);
						return true;
					}
				}
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}
}
