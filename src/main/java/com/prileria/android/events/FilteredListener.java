package com.prileria.android.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A listener that only takes events of its type argument T (or subclasses of it) and hands them to
 * {@link #handleTypedEvent}; other events are ignored. Subclass it with a concrete T, e.g.
 * {@code new FilteredListener<LoginEvent>() {...}}.
 */
public abstract class FilteredListener<T extends Event> implements Listener {
	private final Class<?> eventType;

	protected FilteredListener() {
		this.eventType = resolveEventType(getClass());
	}

	private static Class<?> resolveEventType(Class<?> cls) {
		for (Class<?> c = cls; c != null && c != FilteredListener.class; c = c.getSuperclass()) {
			Type sup = c.getGenericSuperclass();
			if (sup instanceof ParameterizedType
					&& ((ParameterizedType) sup).getRawType() == FilteredListener.class) {
				Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
				if (arg instanceof Class) return (Class<?>) arg;
				if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
			}
		}
		return Event.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleEvent(Event event) {
		if (event != null && eventType.isInstance(event)) {
			handleTypedEvent((T) event);
		}
	}

	protected abstract void handleTypedEvent(T event);
}
