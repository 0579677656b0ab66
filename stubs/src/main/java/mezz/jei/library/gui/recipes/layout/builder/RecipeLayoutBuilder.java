// Stand-in for JEI: keeps the slots a recipe layout is given (role, position, stacks).
package mezz.jei.library.gui.recipes.layout.builder;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;

public class RecipeLayoutBuilder implements IRecipeLayoutBuilder {
    /**
     * This list is public so a run can read each slot's role, position and stacks; JEI keeps its
     * layout slots internal.
     */
    public final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y, new ArrayList<>());
        slots.add(slot);
        return slot;
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }
    }
}
