/*
 * Checks that every item id the recipe and minion tables name is a registered item. It covers the
 * enchanted-to-base pairs in CraftingCosts.BASE_OF, fuels, personal compactor tiers and minion
 * drops. It also flags minions with no enchanted form and minions whose storage shrinks between
 * tiers. Problems are gathered as text and only logged, so run never stops loading over a missing
 * item. It logs a count summary and two sample storage ladders. Then it logs either one all-clear
 * line or one warning per problem.
 */
package com.elletia.pixelgo.minions.recipe;

import com.elletia.pixelgo.minions.PixelGOMinions;
import com.elletia.pixelgo.minions.item.PersonalCompactorTier;
import com.elletia.pixelgo.minions.minion.MinionFuel;
import com.elletia.pixelgo.minions.minion.MinionType;
import com.elletia.pixelgo.minions.minion.MinionTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class RecipeValidation {

    public static void run() {
        List<String> problems = new ArrayList<>();

        // BASE_OF keys are bare ids such as enchanted_x, so they get the pixelgo_minions namespace
        // before lookup. The base values already carry their namespace.
        CraftingCosts.BASE_OF.forEach((enchantedId, baseId) -> {
            if (missing(baseId)) {
                problems.add("enchanted '" + enchantedId + "' needs missing base item '" + baseId + "'");
            }
            if (missing("pixelgo_minions:" + enchantedId)) {
                problems.add("enchanted item '" + enchantedId + "' is not registered");
            }
        });
        for (MinionFuel fuel : MinionFuel.ALL) {
            if (missing(fuel.itemId())) {
                problems.add("fuel '" + fuel.itemId() + "' is not registered");
            }
        }
        for (PersonalCompactorTier tier : PersonalCompactorTier.ALL) {
            if (missing(tier.itemId())) {
                problems.add("personal compactor '" + tier.id() + "' is not registered");
            }
            if (missing(tier.base())) {
                problems.add("personal compactor '" + tier.id() + "' is crafted from missing item '" + tier.base() + "'");
            }
            if (missing(tier.material())) {
                problems.add("personal compactor '" + tier.id() + "' needs missing material '" + tier.material() + "'");
            }
        }
        int upgradable = 0;
        for (MinionType type : MinionTypes.ALL) {
            if (missing(type.primaryDrop())) {
                problems.add("minion '" + type.id() + "' drops missing item '" + type.primaryDrop() + "'");
            }
            // Without an enchanted form, the minion has no material for tier V and up, so upgrades
            // above tier IV never match. It is still counted in the total but not in upgradable.
            if (CraftingCosts.hasEnchantedForm(type)) {
                upgradable++;
            } else {
                problems.add("minion '" + type.id() + "' has no enchanted form, so it stops at tier IV");
            }
        }
        PixelGOMinions.LOGGER.info("Recipes: {} enchanted materials, {} fuels, {}/{} minions upgradable past tier IV",
                CraftingCosts.BASE_OF.size(), MinionFuel.ALL.size(), upgradable, MinionTypes.ALL.size());
        // Storage must never shrink from one tier to the next; two types log their ladder as a sample.
        for (MinionType type : MinionTypes.ALL) {
            // Starting at 0 means tier 1 is never flagged. Ladder 1,3,3,6 passes, while 3 followed
            // by 2 is reported at the tier that drops to 2.
            int previous = 0;
            StringBuilder ladder = new StringBuilder();
            for (int tier = 1; tier <= type.maxTier(); tier++) {
                int slots = type.storageSlotsAt(tier);
                if (slots < previous) {
                    problems.add("minion '" + type.id() + "' loses storage at tier " + tier);
                }
                previous = slots;
                // A comma follows each tier except the last. For maxTier 3 with slots 1, 3, 3 this
                // gives "1,3,3".
                ladder.append(slots).append(tier < type.maxTier() ? "," : "");
            }
            if (type.id().equals("cobblestone") || type.id().equals("fishing")) {
                PixelGOMinions.LOGGER.info("Storage ladder for '{}': {} slots (tier I -> {})",
                        type.id(), ladder, type.maxTier());
            }
        }

        if (problems.isEmpty()) {
            PixelGOMinions.LOGGER.info("Recipes: all referenced items resolve");
        } else {
            problems.forEach(p -> PixelGOMinions.LOGGER.warn("Recipes: {}", p));
        }
    }

    private static boolean missing(String id) {
        // The item registry gives air for any unknown id, so an unregistered id reads as missing.
        // ResourceLocation.parse throws on a malformed id, which ends the whole run instead of
        // adding a problem.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)) == Items.AIR;
    }

    private RecipeValidation() {
    }
}
