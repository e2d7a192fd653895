// Stand-in for Forge's EventBus (Forge is not served here): listeners called by event type and priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> consumer) {}

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            add(sub.priority(), m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(instance, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> consumer) {
        add(priority, type, (Consumer<Event>) consumer);
    }

    private void add(EventPriority priority, Class<?> type, Consumer<Event> consumer) {
        listeners.add(new Listener(priority, type, consumer));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /**
     * Returns nothing and checks no cancellation, unlike Forge, whose post returns whether the
     * event was cancelled and skips later listeners that do not receive cancelled events.
     */
    public void post(Event event) {
        for (Listener l : List.copyOf(listeners)) if (l.type().isInstance(event)) l.consumer().accept(event);
    }
}
