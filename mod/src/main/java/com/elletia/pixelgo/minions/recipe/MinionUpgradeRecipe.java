package com.elletia.pixelgo.minions.recipe;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.item.MinionSpawnerItem;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * One rule connects the whole tree: identical items in the eight outer slots, the current
 * generation in the centre (a minion spawner, or the category's tool for tier 1), and the result
 * is the next tier. Each outer slot must hold at least the per-slot cost of the target tier.
 */
public class MinionUpgradeRecipe extends CustomRecipe {

    public MinionUpgradeRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** @return the next-tier minion item, or empty if the grid is not a valid upgrade. */
    public static ItemStack resultFor(CraftingInput input) {
        // All nine slots must be filled below, so only a full 3×3 input can match.
        if (input.width() != 3 || input.height() != 3) {
            return ItemStack.EMPTY;
        }
        ItemStack centre = input.getItem(1, 1);
        if (centre.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Every outer slot must hold the same item. Counts are checked below against the tier's cost.
        ItemStack material = ItemStack.EMPTY;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                if (row == 1 && col == 1) {
                    continue;
                }
                ItemStack stack = input.getItem(row, col);
                if (stack.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                if (material.isEmpty()) {
                    // Keeps the smallest outer stack, so the cost check applies to the lowest
                    // slot; for example seven slots of 32 and one of 20 are checked as 20.
                    material = stack;
                } else if (!ItemStack.isSameItemSameComponents(material, stack)) {
                    return ItemStack.EMPTY;
                } else if (stack.getCount() < material.getCount()) {
                    material = stack;
                }
            }
        }
        if (material.isEmpty()) {
            return ItemStack.EMPTY;
        }

        String materialId = BuiltInRegistries.ITEM.getKey(material.getItem()).toString();
        String centreId = BuiltInRegistries.ITEM.getKey(centre.getItem()).toString();
        MinionType type;
        int targetTier;
        // Centre may be an upgradeable spawner, or the vanilla tool a tier-1 minion is built from
        // (pickaxe/hoe/axe/fishing rod/sword).
        if (centre.getItem() instanceof MinionSpawnerItem spawner) {
            type = MinionTypes.byId(spawner.getMinionType());
            // For example a tier 11 spawner targets tier 12; at the type's max tier the next tier
            // fails the check below.
            targetTier = MinionSpawnerItem.readTier(centre) + 1;
        } else {
            // A tool in the centre starts a new minion at tier 1.
            type = findByResource(materialId, centreId);
            targetTier = 1;
        }
        // byId never returns null, because unknown ids resolve to its fallback; null here comes
        // only from findByResource.
        if (type == null || targetTier < 1 || targetTier > type.maxTier()) {
            return ItemStack.EMPTY;
        }
        // The material must be the one the target tier is actually built from...
        String expected = materialForTier(type, targetTier);
        // materialForTier may return null, which rejects the grid.
        if (expected == null || !expected.equals(materialId)) {
            return ItemStack.EMPTY;
        }
        // ...and enough of it to pay the rung.
        int perSlot = CraftingCosts.perSlotForTier(targetTier);
        // A non-positive cost means the tier cannot be crafted.
        if (perSlot <= 0 || material.getCount() < perSlot) {
            return ItemStack.EMPTY;
        }
        return PixelGOMinions.itemForMinion(type.id(), targetTier);
    }

    /**
     * The single ingredient a rung is built from: the plain drop below tier V, the type's
     * enchanted form for tiers V and up.
     */
    public static String materialForTier(MinionType type, int tier) {
        // Tiers below FIRST_ENCHANTED_TIER use the plain primary drop; that tier and above use the
        // enchanted form.
        return tier < CraftingCosts.FIRST_ENCHANTED_TIER
                ? type.primaryDrop()
                : CraftingCosts.enchantedFormFor(type);
    }

    /** A tier-1 recipe has a tool in the centre: find the minion whose drop and tool both match. */
    private static MinionType findByResource(String materialId, String toolId) {
        // The first match in catalog order wins.
        for (MinionType type : MinionTypes.ALL) {
            if (type.primaryDrop().equals(materialId)
                    && CraftingCosts.toolForCategory(type.category()).equals(toolId)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !resultFor(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return resultFor(input);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Needs at least a 3×3 grid; resultFor then requires exactly 3×3.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MinionRecipes.MINION_UPGRADE.get();
    }

    /** Parses an item id. */
    static ResourceLocation parse(String id) {
        // ResourceLocation.parse throws on a malformed id.
        return ResourceLocation.parse(id);
    }
}
