// Stand-in for Pixelmon: the battle bag sections, each deciding by the item's kind whether a stack belongs to it.
package com.pixelmonmod.pixelmon.api.battles;

import com.pixelmonmod.pixelmon.items.BattleItem;
import com.pixelmonmod.pixelmon.items.PokeBallItem;
import com.pixelmonmod.pixelmon.items.medicine.MedicineItem;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public enum BagSection {
    POKEBALLS(stack -> stack.getItem() instanceof PokeBallItem),
    HP(stack -> stack.getItem() instanceof MedicineItem medicine && medicine.getHealAmount() > 0),
    STATUS_RESTORE(stack -> stack.getItem() instanceof MedicineItem medicine && medicine.curesStatus()),
    BATTLE_ITEMS(stack -> stack.getItem() instanceof BattleItem);

    private final Predicate<ItemStack> test;

    BagSection(Predicate<ItemStack> test) {
        this.test = test;
    }

    public boolean isItem(ItemStack stack) {
        return !stack.isEmpty() && test.test(stack);
    }
}
