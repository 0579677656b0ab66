// Stand-in for Minecraft 1.21.1 (net.minecraft): the loaded recipes, looked up by type and input. It always
// holds the vanilla smelting recipes of the items the project names (host data); the host adds the data-pack
// recipes it reads from the classpath with replaceRecipes.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /** Vanilla furnace recipes: input id, result id. */
    private static final String[][] VANILLA_SMELTING = {
            {"cobblestone", "stone"}, {"stone", "smooth_stone"}, {"sand", "glass"}, {"red_sand", "glass"},
            {"coal_ore", "coal"}, {"iron_ore", "iron_ingot"}, {"gold_ore", "gold_ingot"},
            {"copper_ore", "copper_ingot"}, {"diamond_ore", "diamond"}, {"emerald_ore", "emerald"},
            {"lapis_ore", "lapis_lazuli"}, {"redstone_ore", "redstone"}, {"nether_quartz_ore", "quartz"},
            {"raw_iron", "iron_ingot"}, {"raw_gold", "gold_ingot"}, {"raw_copper", "copper_ingot"},
            {"ancient_debris", "netherite_scrap"}, {"clay_ball", "brick"}, {"clay", "terracotta"},
            {"cactus", "green_dye"}, {"potato", "baked_potato"}, {"beef", "cooked_beef"},
            {"chicken", "cooked_chicken"}, {"porkchop", "cooked_porkchop"}, {"mutton", "cooked_mutton"},
            {"rabbit", "cooked_rabbit"}, {"cod", "cooked_cod"}, {"salmon", "cooked_salmon"},
            {"oak_log", "charcoal"}, {"spruce_log", "charcoal"}, {"birch_log", "charcoal"},
            {"jungle_log", "charcoal"}, {"acacia_log", "charcoal"}, {"dark_oak_log", "charcoal"},
    };

    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    public RecipeManager() {
        replaceRecipes(List.of());
    }

    /** Replaces the data-pack recipes (the vanilla smelting recipes stay). */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        // Unlike the game, whose manager starts empty and whose replaceRecipes keeps exactly the
        // recipes it is given, this stub puts back the listed furnace pairs on every call, ahead
        // of the given ones. Only those pairs exist, so wet_sponge, which Items registers, has no
        // furnace recipe here although the game smelts it into sponge.
        byId.clear();
        Objects.requireNonNull(Items.AIR, "vanilla items must be registered first");
        for (String[] pair : VANILLA_SMELTING) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace(pair[1] + "_from_smelting_" + pair[0]);
            byId.put(id, new RecipeHolder<>(id, new SmeltingRecipe(
                    BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(pair[0])),
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(pair[1]))))));
        }
        for (RecipeHolder<?> holder : recipes) {
            byId.put(holder.id(), holder);
        }
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byId.values();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<?> holder : byId.values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
