// Stand-in for Minecraft 1.21.1 (net.minecraft): reads a recipe type's JSON fields.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    MapCodec<T> codec();
}
