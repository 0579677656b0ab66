/*
 * Item for one compactor tier, fixed at construction. On the server, using it opens the tier's
 * menu, passing the tier's ordinal and the hand's slot. The tooltip counts the filters that are
 * set. The static read and write helpers turn a list of ids into a string list tag in the stack's
 * custom data and back, keeping each id at its slot index.
 */
package com.elletia.pixelgo.minions.item;

import com.elletia.pixelgo.minions.compat.curios.CuriosCompat;
import com.elletia.pixelgo.minions.menu.PersonalCompactorMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * The compactor itself.
 *
 * <p>Using it opens its configuration menu, with as many filter slots as its tier has. Filters live on the stack as a
 * positional list of item ids under {@value #FILTERS_TAG}.
 */
public class PersonalCompactorItem extends Item {

    public static final String FILTERS_TAG = "CompactorFilters";

    private final PersonalCompactorTier tier;

    public PersonalCompactorItem(Properties properties, PersonalCompactorTier tier) {
        // Every compactor is unstackable and always rendered with the enchantment glint, so each
        // stack carries its own filter data.
        super(properties.stacksTo(1).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
        this.tier = tier;
    }

    public PersonalCompactorTier tier() {
        return tier;
    }

    @Override
    public Component getName(ItemStack stack) {
        return tier.rarity().style(Component.translatable(getDescriptionId(stack)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu; sidedSuccess still reports success on the client, and
        // consume on the server.
        if (!level.isClientSide) {
            /* The menu gets the selected hotbar slot when opened from the main hand, and -1 from the off hand. */
            int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : PersonalCompactorMenu.OFFHAND;
            // The tier ordinal is written before the slot, so whatever reads this buffer must read
            // them in that order; PersonalCompactorTier.byOrdinal falls back to T4000 for an
            // ordinal out of range.
            player.openMenu(new PersonalCompactorMenu.Provider(tier, slot), buf -> {
                buf.writeVarInt(tier.ordinal());
                buf.writeVarInt(slot);
            });
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.compactor.effect")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.compactor.slots",
                Component.literal(String.valueOf(tier.slots())).withStyle(ChatFormatting.WHITE))
                .withStyle(ChatFormatting.GRAY));

        // Blank entries are empty slots and are not counted, so filters ["a", "", "b"] give 2;
        // with none set, the watching line is left out.
        long watched = readFilters(stack).stream().filter(id -> !id.isEmpty()).count();
        if (watched > 0) {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.compactor.watching",
                    Component.literal(String.valueOf(watched)).withStyle(ChatFormatting.WHITE),
                    Component.literal(String.valueOf(tier.slots())).withStyle(ChatFormatting.WHITE))
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.pixelgo_minions.compactor.configure")
                .withStyle(ChatFormatting.YELLOW));
        // This line only shows when the Curios compat reports itself loaded.
        if (CuriosCompat.loaded()) {
            tooltip.add(Component.translatable("tooltip.pixelgo_minions.compactor.equipped")
                    .withStyle(ChatFormatting.YELLOW));
        }

        tooltip.add(Component.empty());
        tooltip.add(tier.rarity().label("tooltip.pixelgo_minions.accessory"));
    }

    /** The filter list, positional with the compactor slots; an empty string marks an empty slot. */
    public static List<String> readFilters(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no custom data yields an empty list, not one padded to the slot count, so
        // callers must treat a missing index as an empty slot.
        if (data == null) {
            return List.of();
        }

        // getList returns an empty list when the key is absent or holds another tag type, and
        // copyTag keeps the stack's own data untouched.
        ListTag list = data.copyTag().getList(FILTERS_TAG, Tag.TAG_STRING);
        List<String> filters = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            filters.add(list.getString(i));
        }
        return filters;
    }

    /** Writes the filters back. Trailing blanks are trimmed, and a list with no filters removes the tag. */
    public static void writeFilters(ItemStack stack, List<String> filters) {
        ListTag list = new ListTag();
        // The index of the last non-empty filter, or -1 when all are blank; e.g. ["a", "", "b",
        // "", ""] gives 2.
        int last = -1;
        for (int i = 0; i < filters.size(); i++) {
            if (!filters.get(i).isEmpty()) {
                last = i;
            }
        }
        // Blanks before the last filter are kept so the positions still match the slots; for the
        // example above this writes "a", "", "b".
        for (int i = 0; i <= last; i++) {
            list.add(StringTag.valueOf(filters.get(i)));
        }

        // Only the filters key is changed; any other custom data on the stack is left as it was.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (list.isEmpty()) {
                tag.remove(FILTERS_TAG);
            } else {
                tag.put(FILTERS_TAG, list);
            }
        });
    }
}
