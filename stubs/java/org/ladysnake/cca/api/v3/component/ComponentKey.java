// Stand-in for Cardinal Components' ComponentKey: one component per provider, made by the owning stub's factory.
package org.ladysnake.cca.api.v3.component;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public abstract class ComponentKey<C extends Component> {
    private final Map<Object, C> instances = new WeakHashMap<>();
    private final Function<Object, C> factory;

    protected ComponentKey(Function<Object, C> factory) { this.factory = factory; }

    public final synchronized C get(Object provider) { return instances.computeIfAbsent(provider, factory); }
}
