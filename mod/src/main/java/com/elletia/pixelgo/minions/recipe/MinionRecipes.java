/*
 * Registers four crafting recipe serializers under the pixelgo_minions namespace through one
 * deferred register. Each serializer is a SimpleCraftingRecipeSerializer built from a recipe class
 * constructor that takes only a CraftingBookCategory, so these recipes carry no data of their own.
 * Each recipe's getSerializer hands back the matching holder's value.
 */
package com.elletia.pixelgo.minions.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registrations of the custom recipe serializers. */
public final class MinionRecipes {

    /**
     * Holders from this register resolve only after it has been attached to the mod event bus and
     * the serializer registry has been filled, so get() must not be called before that.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "pixelgo_minions");

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<EnchantedRecipe>> ENCHANTED =
            SERIALIZERS.register("enchanted", () -> new SimpleCraftingRecipeSerializer<>(EnchantedRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<MinionUpgradeRecipe>> MINION_UPGRADE =
            SERIALIZERS.register("minion_upgrade", () -> new SimpleCraftingRecipeSerializer<>(MinionUpgradeRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<UpgradeItemRecipe>> UPGRADE_ITEM =
            SERIALIZERS.register("upgrade_item", () -> new SimpleCraftingRecipeSerializer<>(UpgradeItemRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<PersonalCompactorRecipe>> PERSONAL_COMPACTOR =
            SERIALIZERS.register("personal_compactor", () -> new SimpleCraftingRecipeSerializer<>(PersonalCompactorRecipe::new));

    private MinionRecipes() {
    }
}
