// Stand-in for Minecraft's LootItemCondition (Minecraft is not served here): a test on the loot being rolled. The mod's
// loot modifier names no conditions, so the stand-in has no condition types.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
}
