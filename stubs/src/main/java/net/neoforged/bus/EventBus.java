// Stand-in for NeoForge 21.1 (bus-api): a plain event bus. Listeners run in registration order; a cancelled
// event skips the listeners that do not receive cancelled events. A mod bus takes only IModBusEvent types, the
// game bus refuses them (as NeoForge's buses do).
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, boolean receiveCanceled, Consumer<Event> call) {
    }

    private final boolean modBus;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(boolean modBus) {
        this.modBus = modBus;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        boolean found = false;
        for (Method method : clazz.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers()) != isClass) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + method + " to be "
                        + (isClass ? "static" : "non-static") + " when registering " + target);
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            checkType(params[0]);
            method.setAccessible(true);
            Object instance = isClass ? null : target;
            listeners.add(new Listener(params[0], annotation.receiveCanceled(), event -> invoke(method, instance, event)));
            found = true;
        }
        if (!found) {
            throw new IllegalArgumentException(clazz + " has no @SubscribeEvent methods, but register was called anyway.");
        }
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) {
                throw re;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkType(Class<?> type) {
        boolean modEvent = IModBusEvent.class.isAssignableFrom(type);
        if (modBus && !modEvent) {
            throw new IllegalArgumentException("This bus only accepts subclasses of IModBusEvent, which " + type.getName() + " is not.");
        }
        if (!modBus && modEvent) {
            throw new IllegalArgumentException("IModBusEvent events are not allowed on the common NeoForge bus! Use a mod bus instead. (" + type.getName() + ")");
        }
    }

    /**
     * No bus-kind check is made for this overload, unlike NeoForge, which works out the lambda's
     * event type and refuses IModBusEvent types on the game bus and other types on a mod bus.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The event type of a lambda is not known here: the listener gets every event, and an event of another
        // type fails the cast of the lambda's own argument, which is thrown straight from the call below.
        listeners.add(new Listener(null, false, event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
            }
        }));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        checkType(eventType);
        listeners.add(new Listener(eventType, false, event -> listener.accept((T) event)));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : listeners) {
            if (listener.type() != null && !listener.type().isInstance(event)) {
                continue;
            }
            if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled() && !listener.receiveCanceled()) {
                continue;
            }
            listener.call().accept(event);
        }
        return event;
    }
}
