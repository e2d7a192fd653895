// Stand-in for Forge's ForgeRegistry (Forge is not served here): keys to values and back, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    /**
     * Unlike Forge, this stub gives out no numeric ids and never freezes a registry, so
     * registration is still open after loading.
     */
    public void register(ResourceLocation name, V value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key.location());
        byName.put(name, value);
        names.put(value, name);
    }

    public V getValue(ResourceLocation name) { return byName.get(name); }
    public ResourceLocation getKey(V value) { return names.get(value); }
    public boolean containsKey(ResourceLocation name) { return byName.containsKey(name); }
    public Collection<V> getValues() { return byName.values(); }
}
