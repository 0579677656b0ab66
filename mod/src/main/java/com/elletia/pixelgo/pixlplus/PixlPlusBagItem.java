/*
 * Defines the single-stack bag item. A right-click on the server sorts the stored contents and
 * opens a PixlPlusMenu built over the held stack. Every twentieth tick on the server, the holder's
 * applicable inventory items are pulled into the bag and the contents are re-sorted. The tooltip,
 * the fill bar and the right-click stash all read or write the contents through
 * PixlPlusBagOrganizer.
 */
package com.elletia.pixelgo.pixlplus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class PixlPlusBagItem extends Item {

    public PixlPlusBagItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (!level.isClientSide) {
            // Sorting happens before the menu opens, so the menu starts from contents already
            // grouped by section.
            PixlPlusBagOrganizer.organize(stack);
            if (player instanceof ServerPlayer serverPlayer) {
                // The lambda captures the held stack itself, not a copy.
                serverPlayer.openMenu(new SimpleMenuProvider(
                        (containerId, inventory, menuPlayer) -> new PixlPlusMenu(containerId, inventory, stack),
                        Component.translatable("item.pixlplus.bag")));
            }
        }

        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slotId, boolean selected) {
        super.inventoryTick(stack, level, entity, slotId, selected);

        // The modulo limits depositing and sorting to once per 20 ticks of the holding entity.
        // Sorting also runs when the holder is not a player.
        if (!level.isClientSide && entity.tickCount % 20 == 0) {
            if (entity instanceof Player player) {
                PixlPlusBagOrganizer.depositApplicableItems(stack, player);
            }
            PixlPlusBagOrganizer.organize(stack);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, java.util.List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.appendHoverText(stack, context, tooltipComponents, isAdvanced);

        // The counts are read fresh from the stored contents each time the tooltip is built. The
        // 256 in the text matches BAG_SLOT_COUNT.
        tooltipComponents.add(Component.literal(PixlPlusBagOrganizer.getStoredItemCount(stack) + " items in "
                + PixlPlusBagOrganizer.getUsedSlotCount(stack) + "/256 slots")
                .withStyle(net.minecraft.ChatFormatting.GRAY));
        tooltipComponents.add(Component.literal("Right-click applicable Pixelmon items onto the bag to stash them.")
                .withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
        tooltipComponents.add(Component.literal("Sections: TM/HM, Poke Balls, Heal, Battle, Misc")
                .withStyle(net.minecraft.ChatFormatting.GRAY));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return PixlPlusBagOrganizer.getUsedSlotCount(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales used slots onto the 13-pixel item bar. For example, 64 used slots of 256 gives
        // round(13 * 64 / 256) = round(3.25) = 3.
        return Math.round(13.0F * PixlPlusBagOrganizer.getUsedSlotCount(stack) / PixlPlusBagOrganizer.BAG_SLOT_COUNT);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return 0xD23F3F;
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess carriedAccess) {
        // Only a secondary click with a non-empty carried stack can stash. If the count changed,
        // the leftover goes back to the cursor, and returning true stops the normal slot
        // interaction.
        if (action == ClickAction.SECONDARY && !other.isEmpty()) {
            ItemStack remainder = PixlPlusBagOrganizer.stashApplicableItem(stack, other);
            if (remainder.getCount() != other.getCount()) {
                carriedAccess.set(remainder);
                return true;
            }
        }

        // Reached when nothing was stashed, so the default click handling applies.
        return super.overrideOtherStackedOnMe(stack, other, slot, action, player, carriedAccess);
    }
}
