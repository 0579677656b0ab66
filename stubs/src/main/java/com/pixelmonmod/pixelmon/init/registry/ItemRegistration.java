// Stand-in for Pixelmon: the few Pixelmon items the stand-in registers under pixelmon: (host data);
// the host calls register() once, before freezing the item registry.
package com.pixelmonmod.pixelmon.init.registry;

import com.pixelmonmod.pixelmon.items.BattleItem;
import com.pixelmonmod.pixelmon.items.BerryItem;
import com.pixelmonmod.pixelmon.items.HeldItem;
import com.pixelmonmod.pixelmon.items.PokeBallItem;
import com.pixelmonmod.pixelmon.items.TechnicalMoveItem;
import com.pixelmonmod.pixelmon.items.medicine.MedicineItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Registers only nine items and the technical_move component, straight into the built-in
 * registries when register() is called; Pixelmon itself registers far more items.
 */
public final class ItemRegistration {
    public static final PokeBallItem POKE_BALL = new PokeBallItem(new Item.Properties());
    public static final MedicineItem POTION = new MedicineItem(new Item.Properties(), 20, false);
    public static final MedicineItem FULL_HEAL = new MedicineItem(new Item.Properties(), 0, true);
    public static final TechnicalMoveItem TM_GEN9 = new TechnicalMoveItem(new Item.Properties());
    public static final TechnicalMoveItem HM_GEN4 = new TechnicalMoveItem(new Item.Properties());
    public static final HeldItem LEFTOVERS = new HeldItem(new Item.Properties().stacksTo(1));
    public static final BerryItem ORAN_BERRY = new BerryItem(new Item.Properties());
    public static final BattleItem X_ATTACK = new BattleItem(new Item.Properties());
    public static final Item RARE_CANDY = new Item(new Item.Properties());

    private ItemRegistration() {
    }

    public static void register() {
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(id("technical_move"), TechnicalMoveItem.MOVE);
        BuiltInRegistries.ITEM.register(id("poke_ball"), POKE_BALL);
        BuiltInRegistries.ITEM.register(id("potion"), POTION);
        BuiltInRegistries.ITEM.register(id("full_heal"), FULL_HEAL);
        BuiltInRegistries.ITEM.register(id("tm_gen9"), TM_GEN9);
        BuiltInRegistries.ITEM.register(id("hm_gen4"), HM_GEN4);
        BuiltInRegistries.ITEM.register(id("leftovers"), LEFTOVERS);
        BuiltInRegistries.ITEM.register(id("oran_berry"), ORAN_BERRY);
        BuiltInRegistries.ITEM.register(id("x_attack"), X_ATTACK);
        BuiltInRegistries.ITEM.register(id("rare_candy"), RARE_CANDY);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("pixelmon", path);
    }
}
