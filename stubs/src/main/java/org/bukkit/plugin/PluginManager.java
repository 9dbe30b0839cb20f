// Stand-in for the Paper server API (see README): @EventHandler registration and event dispatch
// (by priority, skipping cancelled events for ignoreCancelled handlers), and permission defaults.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler settings) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        // Only public methods are scanned; Bukkit also finds @EventHandler methods that the
        // listener class declares with other access.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            handlers.add(new Handler(plugin, listener, method, settings));
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    /**
     * No thread check is made; Bukkit rejects a synchronous event fired off the main thread with
     * IllegalStateException.
     */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.settings().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                handler.plugin().getLogger().log(Level.SEVERE,
                        "Could not pass event " + event.getEventName() + " to " + handler.plugin().getName(), cause);
            }
        }
    }

    /** Stand-in hook: drops a disabled plugin's handlers. */
    public void unregisterAll(Plugin plugin) { handlers.removeIf(handler -> handler.plugin() == plugin); }

    /** Stand-in hook: permission defaults declared in plugin.yml. */
    public void addPermissionDefaults(Map<String, String> defaults) { permissionDefaults.putAll(defaults); }

    /** Permissions not declared anywhere default to op, as in Paper. */
    public boolean permissionDefault(String name, boolean op) {
        return switch (permissionDefaults.getOrDefault(name, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op", "notop" -> !op;
            default -> op;
        };
    }
}
