// Stand-in for the Mixin runtime: applies the @Inject(at = @At("RETURN")) handlers of the mixin classes that the
// loaded mods' mixin configs list, at the return of the target method, with a real CallbackInfoReturnable.
package net.pixelgo.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinHooks {
    private record Handler(String target, String selector, Method method, boolean cancellable) {
    }

    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    /** Reads a mixin config from the classpath and registers the RETURN injections of its classes. */
    static void applyConfig(ClassLoader loader, String resource) throws Exception {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Mixin config " + resource + " not found");
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // Only the common mixins array is read; Mixin configs may also list client and server
        // arrays, which this stub ignores.
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            String className = pkg + "." + name.getAsString();
            for (String target : targets(loader, className)) {
                for (Method method : Class.forName(className, false, loader).getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject == null || Arrays.stream(inject.at()).noneMatch(at -> "RETURN".equals(at.value()))) continue;
                    method.setAccessible(true);
                    for (String selector : inject.method()) {
                        HANDLERS.add(new Handler(target, selector, method, inject.cancellable()));
                    }
                }
            }
        }
    }

    // @Mixin is kept in the class file only, so it is read from the bytes, as Mixin does.
    private static List<String> targets(ClassLoader loader, String className) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        String desc = Type.getDescriptor(Mixin.class);
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!annotation.desc.equals(desc)) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if ("value".equals(annotation.values.get(i))) {
                    return ((List<?>) annotation.values.get(i + 1)).stream().map(t -> ((Type) t).getClassName()).toList();
                }
            }
        }
        throw new IllegalStateException(className + " has no @Mixin target");
    }

    /** Called by a woven class at the return of a method: runs the handlers and gives the value to return. */
    @SuppressWarnings("unchecked")
    public static <R> R atReturn(Class<?> owner, String name, R value, Object... args) {
        String descriptor = null;
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                descriptor = name + Type.getMethodDescriptor(method);
            }
        }
        for (Handler handler : HANDLERS) {
            if (!handler.target().equals(owner.getName())
                    || !(handler.selector().equals(name) || handler.selector().equals(descriptor))) continue;
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(name, handler.cancellable(), value);
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            handlerArgs[args.length] = callback;
            try {
                // The null receiver means only static handlers run, whereas Mixin merges handlers
                // into the target class.
                handler.method().invoke(null, handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + handler.method() + " failed", e);
            }
            value = callback.getReturnValue();
            if (callback.isCancelled()) break;
        }
        return value;
    }

    private MixinHooks() {
    }
}
