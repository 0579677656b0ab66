/*
 * Tool definitions are kept in two immutable lists. register walks them in order, registering each
 * id with the given item register and storing the returned handle in REGISTERED. Because the map
 * keeps insertion order, all() iterates the basic tools first and the specialized tools after.
 * Each entry's axe flag chooses the Axe or Hoe class, and every item is built with the unbreakable
 * component. get and all return nothing until register has run.
 */
package com.elletia.pixelgo.minions.fortune.item;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Unbreakable;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the basic farming hoes and axes and the specialized farming tools,
 * all unbreakable, plus the fortune-item data components.
 */
public final class FortuneItems {

    /** Fortune-item data components. */
    public static final DeferredRegister<DataComponentType<?>> ITEM_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "pixelgo_minions");

    /**
     * A plain integer component, saved with Codec.INT and sent to clients as a var-int.
     */
    public static final Supplier<DataComponentType<Integer>> HARVEST_COUNT =
            ITEM_COMPONENTS.register("harvest_count", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** String-keyed progress counters stored on the tool. */
    public static final Supplier<DataComponentType<Map<String, Long>>> EVOLVING_PROGRESS =
            ITEM_COMPONENTS.register("evolving_progress", () -> DataComponentType
                    .<Map<String, Long>>builder()
                    .persistent(Codec.unboundedMap(
                            Codec.STRING,
                            Codec.LONG))
                    .networkSynchronized(ByteBufCodecs.map(
                            HashMap::new,
                            ByteBufCodecs.STRING_UTF8,
                            ByteBufCodecs.VAR_LONG))
                    .build());

    /**
     * id becomes the registry path. tier sets fortune, rarity and vanilla Tier. axe selects
     * BasicFarmingToolItem.Axe over Hoe.
     */
    public record BasicTool(String id, FarmingToolTier tier, boolean axe) {
    }

    public static final List<BasicTool> BASIC_TOOLS = List.of(
            new BasicTool("rookie_hoe", FarmingToolTier.COMMON, false),
            new BasicTool("basic_gardening_hoe", FarmingToolTier.UNCOMMON, false),
            new BasicTool("advanced_gardening_hoe", FarmingToolTier.RARE, false),
            new BasicTool("greatest_tilling_hoe", FarmingToolTier.EPIC, false),
            new BasicTool("rookie_farming_axe", FarmingToolTier.COMMON, true),
            new BasicTool("basic_gardening_axe", FarmingToolTier.UNCOMMON, true),
            new BasicTool("advanced_gardening_axe", FarmingToolTier.RARE, true),
            new BasicTool("sculptor_axe", FarmingToolTier.EPIC, true));

    /**
     * id becomes the registry path. categoryId is passed to the specialized item's constructor.
     * axe selects the Axe variant over the Hoe.
     */
    public record SpecializedTool(String id, String categoryId, boolean axe, int artTiers) {
    }

    public static final List<SpecializedTool> SPECIALIZED_TOOLS = List.of(
            new SpecializedTool("wheat_sickle", "wheat", false, 3),
            new SpecializedTool("carrot_shovel", "carrot", false, 3),
            new SpecializedTool("potato_shovel", "potato", false, 3),
            new SpecializedTool("sugar_cane_cutter", "sugar_cane", false, 3),
            new SpecializedTool("nether_wart_cutter", "nether_wart", false, 3),
            new SpecializedTool("pumpkin_dicer", "pumpkin", true, 3),
            new SpecializedTool("melon_dicer", "melon", true, 3),
            new SpecializedTool("cactus_knife", "cactus", false, 1),
            new SpecializedTool("fungi_cutter", "mushroom", false, 1),
            new SpecializedTool("sunflower_scythe", "sunflower", false, 1),
            new SpecializedTool("cocoa_chopper", "cocoa_beans", true, 1));

    /**
     * Insertion order follows the two lists because register fills this map in list order.
     */
    private static final Map<String, DeferredItem<Item>> REGISTERED = new LinkedHashMap<>();

    public static void register(DeferredRegister.Items items) {
        for (BasicTool tool : BASIC_TOOLS) {
            // The supplier captures the record and builds the item only when the deferred register
            // resolves it. Each build calls properties() for a fresh Properties.
            REGISTERED.put(tool.id(), items.register(tool.id(), () -> tool.axe()
                    ? new BasicFarmingToolItem.Axe(tool.tier(), properties())
                    : new BasicFarmingToolItem.Hoe(tool.tier(), properties())));
        }
        for (SpecializedTool tool : SPECIALIZED_TOOLS) {
            REGISTERED.put(tool.id(), items.register(tool.id(), () -> tool.axe()
                    ? new SpecializedFarmingToolItem.Axe(tool.categoryId(), properties())
                    : new SpecializedFarmingToolItem.Hoe(tool.categoryId(), properties())));
        }
    }

    private static Item.Properties properties() {
        // The false flag only hides the tooltip line; the item is still unbreakable.
        return new Item.Properties().component(DataComponents.UNBREAKABLE, new Unbreakable(false));
    }

    public static Map<String, DeferredItem<Item>> all() {
        // This is a read-only view of the live map, so it shows entries added later and is empty
        // before register runs.
        return Collections.unmodifiableMap(REGISTERED);
    }

    public static DeferredItem<Item> get(String id) {
        // Returns null for an unknown id, or for any id if register has not yet run.
        return REGISTERED.get(id);
    }

    private FortuneItems() {
    }
}
