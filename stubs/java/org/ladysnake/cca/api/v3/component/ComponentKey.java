// Stand-in for Cardinal Components' ComponentKey: one component per provider, made by the owning stub's factory.
package org.ladysnake.cca.api.v3.component;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class ComponentKey<C> {
    private final Map<Object, C> instances = new WeakHashMap<>();
    private final Function<Object, C> factory;

    public ComponentKey(Function<Object, C> factory) { this.factory = factory; }

    public synchronized C get(Object provider) { return instances.computeIfAbsent(provider, factory); }
}
