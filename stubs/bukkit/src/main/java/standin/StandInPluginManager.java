// Stand-in for the Minecraft server (stubs/bukkit): a small in-memory server behind the Bukkit API, not Bukkit's or CraftBukkit's code.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Finds @EventHandler methods by reflection and calls those whose event type fits, in priority order. */
public class StandInPluginManager implements PluginManager {

    private final List<Method> methods = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                methods.add(method);
                listeners.add(listener);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        List<Integer> handlers = new ArrayList<>();
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).getParameterTypes()[0].isInstance(event)) {
                handlers.add(i);
            }
        }
        for (int i : handlers.stream().sorted(Comparator.comparing(i -> methods.get(i).getAnnotation(EventHandler.class).priority()))
                .collect(Collectors.toList())) {
            try {
                methods.get(i).invoke(listeners.get(i), event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
