// Stand-in for Pixelmon: a TM/HM disc; the move it teaches is a data component on the stack
// (the TechnicalMachines entry name), so a stack without it has no move.
package com.pixelmonmod.pixelmon.items;

import com.mojang.serialization.Codec;
import com.pixelmonmod.pixelmon.enums.technicalmoves.ITechnicalMove;
import com.pixelmonmod.pixelmon.enums.technicalmoves.TechnicalMachines;
import java.util.Arrays;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TechnicalMoveItem extends Item {
    public static final DataComponentType<String> MOVE = DataComponentType.<String>builder().persistent(Codec.STRING).build();

    public TechnicalMoveItem(Properties properties) {
        super(properties);
    }

    public static ITechnicalMove getMove(ItemStack stack) {
        String name = stack.get(MOVE);
        return Arrays.stream(TechnicalMachines.values()).filter(move -> move.name().equals(name)).findFirst().orElse(null);
    }
}
