// Stand-in for Mixin's Mixins: applies a mixin config (package, mixin lists, refmap) by hooking each @Inject handler into the stand-in target method.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.bytebuddy.ByteBuddy;
import net.minecraft.class_3300;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private record Hook(Object mixin, Method handler, boolean cancellable) { }
    private static final Map<String, List<Hook>> HOOKS = new HashMap<>();

    /**
     * Records handlers in a table that target methods here call through hook; Mixin itself
     * rewrites the target's bytecode at class load, so no explicit call is needed.
     */
    public static void addConfiguration(String config) {
        JsonObject cfg = JsonParser.parseString(class_3300.read(config)).getAsJsonObject();
        JsonObject refmap = cfg.has("refmap") ? JsonParser.parseString(class_3300.read(cfg.get("refmap").getAsString())).getAsJsonObject().getAsJsonObject("mappings") : new JsonObject();
        for (String side : new String[] {"mixins", "client", "server"})
            if (cfg.has(side)) cfg.getAsJsonArray(side).forEach(n -> apply(cfg.get("package").getAsString() + "." + n.getAsString(), refmap));
    }
    private static void apply(String name, JsonObject refmap) {
        try {
            Class<?> mixin = Class.forName(name);
            // Makes a subclass instance to call handlers on; Mixin never instantiates a mixin
            // class, merging its members into the target instead.
            Object instance = new ByteBuddy().subclass(mixin).make().load(mixin.getClassLoader()).getLoaded().getDeclaredConstructor().newInstance();
            JsonObject map = refmap.getAsJsonObject(name.replace('.', '/'));
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) continue;
                handler.setAccessible(true);
                for (String selector : inject.method()) {
                    String mapped = map != null && map.has(selector) ? map.get(selector).getAsString() : selector;
                    String target = mapped.substring(mapped.indexOf(';') + 1);
                    String method = target.contains("(") ? target.substring(0, target.indexOf('(')) : target;
                    for (Class<?> owner : mixin.getAnnotation(Mixin.class).value()) {
                        if (Arrays.stream(owner.getDeclaredMethods()).noneMatch(m -> (m.getName() + descriptor(m)).equals(target) || m.getName().equals(target)))
                            throw new IllegalStateException("@Inject " + name + "." + handler.getName() + ": no target " + target + " in " + owner.getName());
                        // Only the At value keys a hook; its target, ordinal and shift, which
                        // Mixin uses to pick the exact injection point, are ignored.
                        for (At at : inject.at()) HOOKS.computeIfAbsent(owner.getName() + "." + method + "@" + at.value(), k -> new ArrayList<>()).add(new Hook(instance, handler, inject.cancellable()));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + name, e);
        }
    }
    private static String descriptor(Method m) {
        StringBuilder b = new StringBuilder("(");
        for (Class<?> p : m.getParameterTypes()) b.append(p.descriptorString());
        return b.append(')').append(m.getReturnType().descriptorString()).toString();
    }
    public static CallbackInfo hook(Class<?> owner, String method, String at, Object... args) {
        CallbackInfo result = new CallbackInfo(method, false);
        for (Hook h : HOOKS.getOrDefault(owner.getName() + "." + method + "@" + at, List.of())) {
            CallbackInfo ci = new CallbackInfo(method, h.cancellable());
            Object[] full = Arrays.copyOf(args, args.length + 1);
            full[args.length] = ci;
            try {
                h.handler().invoke(h.mixin(), full);
            } catch (ReflectiveOperationException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                throw new IllegalStateException(e);
            }
            if (ci.isCancelled()) return ci;
        }
        return result;
    }
}
