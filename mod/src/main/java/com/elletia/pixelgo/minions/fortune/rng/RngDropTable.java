package com.elletia.pixelgo.minions.fortune.rng;

import com.elletia.pixelgo.minions.fortune.api.RngDropTier;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The rewards a luck roll hands out, per category and tier.
 *
 * <p>Most categories follow a ladder: the lower tiers pay the category's enchanted resource, and the top tier pays a
 * few of the finished item made from it. A reward whose item does not resolve pays nothing.
 */
public final class RngDropTable {

    /** The reward a tier should carry: an item and the stack size it pays out. */
    public record Reward(String itemId, int amount) {

        /** The payout as a stack, or {@link ItemStack#EMPTY} when the item does not resolve or pays nothing. */
        public ItemStack stack() {
            // A stack is built only for a positive amount; zero or a negative amount pays nothing,
            // like an item that does not resolve.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
            if (item == null || amount <= 0) {
                return ItemStack.EMPTY;
            }
            return new ItemStack(item, amount);
        }
    }

    /** How much of the base item the lower rungs pay. */
    private static final int LADDER_UNCOMMON = 2;

    private static final int LADDER_RARE = 6;

    private static final int LADDER_CRAZY_RARE = 64;

    /** How many of the finished item the top rung pays. */
    private static final int LADDER_TOP = 3;

    /** How much of the base item the top rung pays when a category has no finished item. */
    private static final int TOP_GEM_AMOUNT = 480;

    /**
     * Filled only by the static block below, in registration order, and never changed after class
     * loading.
     */
    private static final Map<String, Map<RngDropTier, Reward>> TABLES = new LinkedHashMap<>();

    static {
        ladder("melon", "enchanted_melon_slice", "enchanted_melon");
        // Pumpkin does not follow the ladder: every tier pays enchanted pumpkin, at 1, 2, 18 and
        // 80.
        table("pumpkin",
                reward("enchanted_pumpkin", 1), reward("enchanted_pumpkin", 2),
                reward("enchanted_pumpkin", 18), reward("enchanted_pumpkin", 80));

        ladder("wheat", "enchanted_wheat", "enchanted_hay_bale");
        ladder("carrot", "enchanted_carrot", "enchanted_golden_carrot");
        ladder("potato", "enchanted_potato", "enchanted_baked_potato");
        ladder("sugar_cane", "enchanted_sugar_cane", "enchanted_sugar");
        ladder("nether_wart", "enchanted_nether_wart", "mutant_nether_wart");
        ladder("cactus", "enchanted_cactus_green", "enchanted_cactus");
        ladder("mushroom", "enchanted_red_mushroom", "enchanted_red_mushroom_block");

        // Cocoa and sunflowers have no finished item, so their top rung pays more of the enchanted one.
        ladder("cocoa_beans", "enchanted_cocoa_beans", null);
        ladder("sunflower", "enchanted_dandelion", null);
    }

    /** The rewards for a category, or {@code null} when it has no table. */
    public static Map<RngDropTier, Reward> of(String categoryId) {
        return TABLES.get(categoryId);
    }

    /** The reward one category pays at one tier, or {@code null} when it has none. */
    public static Reward reward(String categoryId, RngDropTier tier) {
        Map<RngDropTier, Reward> table = TABLES.get(categoryId);
        return table == null ? null : table.get(tier);
    }

    /** Every category that has a reward table. */
    public static Map<String, Map<RngDropTier, Reward>> all() {
        // Map.copyOf returns an unmodifiable snapshot whose iteration order is unspecified, so
        // callers cannot rely on registration order here.
        return Map.copyOf(TABLES);
    }

    /**
     * Build a ladder that pays the base item on the lower rungs and the {@code top} item on the highest. A null
     * {@code top} means there is no finished item, so the highest rung pays {@link #TOP_GEM_AMOUNT} of the base item.
     */
    private static void ladder(String category, String base, String top) {
        // For example, melon pays 2, 6 and 64 enchanted melon slices, then 3 enchanted melons;
        // cocoa beans pay 480 enchanted cocoa beans at the top.
        Reward jackpot = top == null ? reward(base, TOP_GEM_AMOUNT) : reward(top, LADDER_TOP);
        table(category, reward(base, LADDER_UNCOMMON), reward(base, LADDER_RARE), reward(base, LADDER_CRAZY_RARE), jackpot);
    }

    /** Register one category at every tier. */
    private static void table(String category, Reward uncommon, Reward rare, Reward crazyRare, Reward prayToRngesus) {
        Map<RngDropTier, Reward> rewards = new EnumMap<>(RngDropTier.class);
        rewards.put(RngDropTier.UNCOMMON, uncommon);
        rewards.put(RngDropTier.RARE, rare);
        rewards.put(RngDropTier.CRAZY_RARE, crazyRare);
        rewards.put(RngDropTier.PRAY_TO_RNGESUS, prayToRngesus);
        // Each category's map is immutable once stored; registering a category again replaces its
        // earlier table.
        TABLES.put(category, Map.copyOf(rewards));
    }

    private static Reward reward(String itemPath, int amount) {
        // Every reward id lands in the mod's namespace, so the item path must not carry a
        // namespace of its own.
        return new Reward("pixelgo_minions:" + itemPath, amount);
    }

    private RngDropTable() {
    }
}
