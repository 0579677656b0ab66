// Stand-in for Minecraft 1.21.1 (net.minecraft): serializer of a special recipe that only has a "category" field.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private static final MapCodec<String> CATEGORY = Codec.STRING.optionalFieldOf("category", "misc");

    private final MapCodec<T> codec;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.codec = new MapCodec<>() {
            @Override
            public <O> DataResult<T> decode(DynamicOps<O> ops, Map<String, O> input) {
                return CATEGORY.decode(ops, input).flatMap(name -> {
                    for (CraftingBookCategory category : CraftingBookCategory.values()) {
                        if (category.getSerializedName().equals(name)) return DataResult.success(factory.create(category));
                    }
                    // An unknown category name fails to decode here, while the game's codec reads
                    // it as misc.
                    return DataResult.error(() -> "Unknown crafting book category: " + name);
                });
            }

            @Override
            public <O> DataResult<Map<String, O>> encode(T recipe, DynamicOps<O> ops, Map<String, O> out) {
                return CATEGORY.encode(recipe.category().getSerializedName(), ops, out);
            }
        };
    }

    @Override
    public MapCodec<T> codec() {
        return codec;
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(CraftingBookCategory category);
    }
}
