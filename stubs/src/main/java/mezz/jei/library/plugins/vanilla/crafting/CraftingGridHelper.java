// Stand-in for JEI: the 3x3 input grid at (1,1) with 18px steps and the output slot at (95,19); a smaller
// width x height recipe is placed the way JEI places it.
package mezz.jei.library.plugins.vanilla.crafting;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;

public class CraftingGridHelper implements ICraftingGridHelper {
    @Override
    public List<IRecipeSlotBuilder> createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs,
                                                       int width, int height) {
        List<IRecipeSlotBuilder> slots = new ArrayList<>();
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                slots.add(builder.addSlot(RecipeIngredientRole.INPUT, x * 18 + 1, y * 18 + 1));
            }
        }
        if (width <= 0 || height <= 0) {
            width = height = inputs.size() > 4 ? 3 : 2;
        }
        for (int i = 0; i < inputs.size(); i++) {
            int index = craftingIndex(i, width, height);
            if (index < slots.size()) {
                slots.get(index).addItemStacks(inputs.get(i));
            }
        }
        return slots;
    }

    @Override
    public IRecipeSlotBuilder createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs) {
        return builder.addSlot(RecipeIngredientRole.OUTPUT, 95, 19).addItemStacks(outputs);
    }

    private static int craftingIndex(int i, int width, int height) {
        if (width == 1) {
            return height == 1 ? 4 : i * 3 + 1;
        }
        if (height == 1) {
            return i + 3;
        }
        if (width == 2) {
            return i + i / 2;
        }
        return height == 2 ? i + 3 : i;
    }
}
