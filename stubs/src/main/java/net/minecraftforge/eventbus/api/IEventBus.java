// Stand-in for Forge's IEventBus (Forge is not served here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * post returns nothing here; Forge's post returns whether the event was cancelled.
 */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);
    <T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> consumer);
    /** Calls every listener of the event's type. */
    void post(Event event);
}
