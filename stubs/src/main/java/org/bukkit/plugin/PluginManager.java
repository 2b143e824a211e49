// Stand-in for the Bukkit API, not Bukkit itself: registers listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // plugin is ignored here, whereas Bukkit refuses a plugin that is not enabled.
        listeners.add(listener);
    }

    // Calls each public @EventHandler method that takes this kind of event.
    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Handler errors propagate here, whereas Bukkit logs them and goes on.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
