/*
 * Hooks three static BattleItemScanner methods at their return so the player's equipped curios are
 * searched after Pixelmon's usual places. Listing appends to the list scan built, while find and
 * consume fall back to curios only when Pixelmon's own result was null, so its normal sources win.
 */
package com.elletia.pixelgo.mixin;

import com.elletia.pixelgo.curios.CuriosIntegration;
import com.pixelmonmod.pixelmon.api.battles.BagSection;
import com.pixelmonmod.pixelmon.api.battles.BattleItemScanner;
import com.pixelmonmod.pixelmon.items.ItemData;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BattleItemScanner.class, remap = false)
public class BattleItemScannerMixin {

    @Inject(method = "scan",
            at = @At("RETURN"), remap = false)
    private static void pixelgobackpack$scanEquippedBackpacks(
            ServerPlayer player,
            BagSection section,
            CallbackInfoReturnable<List<ItemData>> cir
    ) {
        // The returned list is handed on so curios entries join it in place, and nothing changes
        // when Curios is off.
        CuriosIntegration.collectItems(player, section, cir.getReturnValue());
    }

    /**
     * The descriptor selects the two-argument overload, so the container overload that the curios
     * code calls is not hooked and cannot recurse into this method.
     */
    @Inject(method = "findMatchingItem(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/server/level/ServerPlayer;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void pixelgobackpack$findInEquippedBackpacks(
            ItemStack toMatch,
            ServerPlayer player,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        if (cir.getReturnValue() != null) return;

        var item = CuriosIntegration.findItem(player, toMatch);
        if (item != null) cir.setReturnValue(item);
    }

    @Inject(method = "consumeItem(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/server/level/ServerPlayer;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void pixelgobackpack$consumeFromEquippedBackpacks(
            ItemStack toMatch,
            ServerPlayer player,
            CallbackInfoReturnable<ItemStack> cir
    ) {
        // A non-null result means an item was already consumed elsewhere, and returning here stops
        // a second item being taken from curios.
        if (cir.getReturnValue() != null) return;

        var item = CuriosIntegration.consumeItem(player, toMatch);
        if (item != null) cir.setReturnValue(item);
    }
}
