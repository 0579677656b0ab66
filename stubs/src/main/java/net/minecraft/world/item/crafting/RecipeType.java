// Stand-in for Minecraft 1.21.1 (net.minecraft): the kinds of recipe the project looks up.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");

    static <T extends Recipe<?>> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return "minecraft:" + id;
            }
        };
    }
}
