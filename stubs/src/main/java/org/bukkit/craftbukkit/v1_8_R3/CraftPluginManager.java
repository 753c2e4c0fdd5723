// Stand-in for Bukkit's plugin manager implementation: plugins by name and reflective event dispatch.
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CraftPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> eventType) {
    }

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Registers the plugin under its name, replacing one of the same name. */
    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Drops every event handler the plugin registered. */
    void unregister(Plugin plugin) {
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && params.length == 1
                    && Event.class.isAssignableFrom(params[0]) && !method.isBridge()) {
                requireHandlerList(params[0]);
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, params[0]));
            }
        }
    }

    /**
     * As a server does: only an event that, or whose superclass, declares getHandlerList() can be
     * listened to.
     */
    private static void requireHandlerList(Class<?> eventType) {
        for (Class<?> type = eventType; type != Event.class; type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod("getHandlerList");
                return;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException(eventType.getName() + " has no static getHandlerList(), so it cannot be listened to");
    }

    /** Exceptions thrown by a handler are logged and the remaining handlers still run. */
    @Override
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.eventType().isInstance(event)) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName() + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
