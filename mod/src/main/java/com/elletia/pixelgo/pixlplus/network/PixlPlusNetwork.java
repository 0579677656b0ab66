/*
 * Handles two client-to-server packets for a carried item bag, both processed on the server
 * thread. An open request locates the player's bag, sorts it and opens its menu. A use request
 * points at a bag slot and a party slot. The item in that slot is treated as a TM, a medicine or a
 * held item and applied to that party Pokemon. Every path locates the bag through the same search
 * order, edits the bag's item handler, re-sorts the bag, and reports each outcome to the player as
 * a yellow chat message.
 */
package com.elletia.pixelgo.pixlplus.network;

import com.elletia.pixelgo.pixlplus.PixlPlusBagItem;
import com.elletia.pixelgo.pixlplus.PixlPlusBagOrganizer;
import com.elletia.pixelgo.pixlplus.PixlPlusBagSection;
import com.elletia.pixelgo.pixlplus.PixlPlusMenu;
import com.pixelmonmod.pixelmon.api.pokemon.LearnMoveController;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.attacks.Attack;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import com.pixelmonmod.pixelmon.enums.technicalmoves.ITechnicalMove;
import com.pixelmonmod.pixelmon.items.HeldItem;
import com.pixelmonmod.pixelmon.items.TechnicalMoveItem;
import com.pixelmonmod.pixelmon.items.medicine.MedicineItem;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PixlPlusNetwork {
    /**
     * Private so the static-only holder is never instantiated.
     */
    private PixlPlusNetwork() {
    }

    /**
     * Both payloads are registered as play-to-server only, under the "pixlplus" namespace that
     * also prefixes their type ids.
     */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("pixlplus");
        registrar.playToServer(UseTmFromBagPayload.TYPE, UseTmFromBagPayload.STREAM_CODEC, UseTmFromBagPayload::handle);
        registrar.playToServer(OpenBagPayload.TYPE, OpenBagPayload.STREAM_CODEC, OpenBagPayload::handle);

    }

    /**
     * Searches in priority order: the bag behind the currently open bag menu, then the first
     * equipped accessory that is a bag, then the first bag in inventory slot order. Returns
     * ItemStack.EMPTY when none is found, so callers test isEmpty() instead of null.
     */
    private static ItemStack findBag(ServerPlayer player) {
        // Checking the open menu first means actions taken while a bag is open apply to that bag,
        // even when the player carries several.
        if (player.containerMenu instanceof PixlPlusMenu menu && menu.getBagStack().getItem() instanceof PixlPlusBagItem) {
            return menu.getBagStack();
        }

        // getOptionally yields empty when the player has no accessories capability; map then gives
        // null, the same as having nothing equipped.
        SlotEntryReference equippedBag = AccessoriesCapability.getOptionally(player)
                .map(capability -> capability.getFirstEquipped(stack -> stack.getItem() instanceof PixlPlusBagItem))
                .orElse(null);
        if (equippedBag != null && equippedBag.stack().getItem() instanceof PixlPlusBagItem) {
            return equippedBag.stack();
        }

        // Walks every slot the inventory reports, and the first bag found wins.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof PixlPlusBagItem) {
                return stack;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * Shared feedback helper, so every status message uses the same yellow chat style.
     */
    private static void send(ServerPlayer player, String message) {
        player.sendSystemMessage(Component.literal(message).withStyle(ChatFormatting.YELLOW));
    }

    /**
     * Has no fields, since the server works out which bag to open itself. The unit codec writes no
     * bytes and always decodes to the same instance.
     */
    public record OpenBagPayload() implements CustomPacketPayload {
        public static final Type<OpenBagPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("pixlplus", "open_bag"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenBagPayload> STREAM_CODEC = StreamCodec.unit(new OpenBagPayload());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        private static void handle(OpenBagPayload payload, IPayloadContext context) {
            // Deferred to the main server thread because it reads and changes inventories and
            // opens a menu, which the network thread must not do.
            context.enqueueWork(() -> {
                // Ignores contexts whose player is not a server player, with no reply.
                if (!(context.player() instanceof ServerPlayer player)) {
                    return;
                }

                ItemStack bagStack = findBag(player);
                if (bagStack.isEmpty()) {
                    player.sendSystemMessage(Component.literal("No PixlPlus bag found.").withStyle(ChatFormatting.YELLOW));
                    return;
                }
                // Sorted before the menu is built, so the menu shows the organized layout.
                PixlPlusBagOrganizer.organize(bagStack);
                // The factory captures the found bag stack, so the menu edits that exact stack.
                // The window title comes from a translation key.
                player.openMenu(new SimpleMenuProvider(
                        (id, inventory, ignored) -> new PixlPlusMenu(id, inventory, bagStack),
                        Component.translatable("item.pixlplus.bag")
                ));
            });
        }
    }

    /**
     * Despite its name, it carries any bag item use: TMs, medicine and held items. bagSlot indexes
     * the bag's item handler and partySlot is a party position from 0 to 5.
     */
    public record UseTmFromBagPayload(int bagSlot, int partySlot) implements CustomPacketPayload {
        public static final Type<UseTmFromBagPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("pixlplus", "use_tm_from_bag"));
        /**
         * The stream writes bagSlot then partySlot as varints, and read must consume them in that
         * same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, UseTmFromBagPayload> STREAM_CODEC = StreamCodec.ofMember(
                UseTmFromBagPayload::write,
                UseTmFromBagPayload::read
        );

        private static UseTmFromBagPayload read(RegistryFriendlyByteBuf buffer) {
            return new UseTmFromBagPayload(buffer.readVarInt(), buffer.readVarInt());
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeVarInt(this.bagSlot);
            buffer.writeVarInt(this.partySlot);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * Runs on the server thread for the same reason as the open handler. Non-server players
         * are dropped.
         */
        private static void handle(UseTmFromBagPayload payload, IPayloadContext context) {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player) {
                    useTm(player, payload.bagSlot, payload.partySlot);
                }
            });
        }

        /**
         * Checks both indices before any lookup, so malformed packets are dropped without a
         * message. Then it makes sure the bag, the bag item and the Pokemon exist, and dispatches
         * on item type. A stack that matches several types goes only to the first match: TM, then
         * medicine, then held item.
         */
        private static void useTm(ServerPlayer player, int bagSlot, int partySlot) {
            // For example, partySlot 6 or bagSlot -1 returns here immediately.
            if (bagSlot < 0 || bagSlot >= PixlPlusBagOrganizer.BAG_SLOT_COUNT || partySlot < 0 || partySlot >= 6) {
                return;
            }

            ItemStack bagStack = findBag(player);
            if (bagStack.isEmpty()) {
                send(player, "No PixlPlus bag found.");
                return;
            }

            IItemHandlerModifiable inventory = PixlPlusBagOrganizer.getInventory(bagStack);
            ItemStack bagItem = inventory.getStackInSlot(bagSlot);
            if (bagItem.isEmpty()) {
                send(player, "That bag slot is empty.");
                return;
            }

            // A party slot with no Pokemon gives null, which the next check reports.
            PlayerPartyStorage party = StorageProxy.getPartyNow(player);
            Pokemon pokemon = party.get(partySlot);
            if (pokemon == null) {
                send(player, "No Pokemon in that party slot.");
                return;
            }

            if (bagItem.getItem() instanceof TechnicalMoveItem) {
                useTechnicalMove(player, inventory, bagItem, bagStack, bagSlot, party, pokemon);
                return;
            }

            if (bagItem.getItem() instanceof MedicineItem medicine) {
                useMedicine(player, inventory, medicine, bagStack, bagItem, bagSlot, party, pokemon);
                return;
            }

            if (bagItem.getItem() instanceof HeldItem) {
                useHeldItem(player, inventory, bagStack, bagItem, bagSlot, party, pokemon);
                return;
            }

            send(player, "That item cannot be used on a Pokemon from the bag yet.");
        }

        /**
         * Checks in order: the TM has a move, the move resolves, the Pokemon does not already know
         * it, and the form's move list allows it. Each failure sends its own message and consumes
         * nothing.
         */
        private static void useTechnicalMove(
                ServerPlayer player,
                IItemHandlerModifiable inventory,
                ItemStack bagItem,
                ItemStack bagStack,
                int bagSlot,
                PlayerPartyStorage party,
                Pokemon pokemon
        ) {

            ITechnicalMove technicalMove = TechnicalMoveItem.getMove(bagItem);
            if (technicalMove == null) {
                send(player, "That TM does not have a move assigned yet.");
                return;
            }

            ImmutableAttack move = technicalMove.getAttack();
            if (move == null) {
                send(player, "That TM's move could not be found.");
                return;
            }

            if (pokemon.getMoveset().hasAttack(move)) {
                send(player, pokemon.getDisplayName().getString() + " already knows " + move.getAttackName() + ".");
                return;
            }

            if (!pokemon.getForm().getMoves().canLearn(technicalMove)) {
                send(player, pokemon.getDisplayName().getString() + " cannot learn " + move.getAttackName() + ".");
                return;
            }

            // With four moves the player must pick one to forget, so the TM is not taken now. It
            // stays in the bag until the learn-move callback runs consumeTmFromBag.
            if (pokemon.getMoveset().size() >= 4) {
                LearnMoveController.sendLearnMove(player, pokemon.getUUID(), move, ignored -> consumeTmFromBag(bagStack, bagSlot, move));
                send(player, "Choose a move for " + pokemon.getDisplayName().getString() + " to forget.");
                return;
            }

            // With free space the move is added directly. Exactly one TM is removed, the bag is
            // re-sorted and the client party view is refreshed.
            pokemon.getMoveset().add(new Attack(move));
            inventory.extractItem(bagSlot, 1, false);
            PixlPlusBagOrganizer.organize(bagStack);
            party.sendClientUpdatePacket();
            send(player, pokemon.getDisplayName().getString() + " learned " + move.getAttackName() + "!");
        }

        /**
         * The medicine itself decides whether it had an effect. Only on success is one item
         * removed and the party refreshed, so a useless item stays in the bag.
         */
        private static void useMedicine(
                ServerPlayer player,
                IItemHandlerModifiable inventory,
                MedicineItem medicine,
                ItemStack bagStack,
                ItemStack bagItem,
                int bagSlot,
                PlayerPartyStorage party,
                Pokemon pokemon
        ) {
            if (!medicine.useMedicine(pokemon, bagItem.getCount())) {
                send(player, "That item had no effect on " + pokemon.getDisplayName().getString() + ".");
                return;
            }

            inventory.extractItem(bagSlot, 1, false);
            PixlPlusBagOrganizer.organize(bagStack);
            party.sendClientUpdatePacket();
            send(player, "Used " + bagItem.getHoverName().getString() + " on " + pokemon.getDisplayName().getString() + ".");
        }

        /**
         * Room for the current held item is checked before anything changes, so a refusal leaves
         * both the Pokemon and the bag untouched. The old item is copied first because setHeldItem
         * replaces it.
         */
        private static void useHeldItem(
                ServerPlayer player,
                IItemHandlerModifiable inventory,
                ItemStack bagStack,
                ItemStack bagItem,
                int bagSlot,
                PlayerPartyStorage party,
                Pokemon pokemon
        ) {
            ItemStack previousHeldItem = pokemon.getHeldItem().copy();
            if (!previousHeldItem.isEmpty() && !canStoreHeldSwap(bagStack, bagSlot, previousHeldItem)) {
                send(player, "There is no room in the bag for " + pokemon.getDisplayName().getString() + "'s current held item.");
                return;
            }

            // A one-item copy is held, so a stack of five leaves four in the bag after the extract
            // below.
            ItemStack newHeldItem = bagItem.copy();
            newHeldItem.setCount(1);
            // If the Pokemon refuses the item, nothing has been removed from the bag yet.
            if (!pokemon.setHeldItem(newHeldItem)) {
                send(player, pokemon.getDisplayName().getString() + " cannot hold that item.");
                return;
            }

            // One item is taken only after the Pokemon accepted the new one.
            inventory.extractItem(bagSlot, 1, false);
            int previousHeldBagSlot = -1;
            boolean heldItemReturnedToPlayerInventory = false;
            if (!previousHeldItem.isEmpty()) {
                // The old held item goes back through the section-aware insert. Anything that
                // still does not fit is handed to the player's inventory, and the final message
                // reports that.
                InsertResult insertResult = insertIntoBag(inventory, previousHeldItem);
                ItemStack remainingHeldItem = insertResult.remainder();
                if (!remainingHeldItem.isEmpty()) {
                    player.getInventory().add(remainingHeldItem);
                    heldItemReturnedToPlayerInventory = true;
                }
            }

            // Organizing can move stacks, so the old item's slot is looked up only after sorting;
            // otherwise the reported location could be stale.
            PixlPlusBagOrganizer.organize(bagStack);
            if (!previousHeldItem.isEmpty() && !heldItemReturnedToPlayerInventory) {
                // findBagSlot returns the first stack with the same item and components. This may
                // be an existing stack that the item merged into.
                previousHeldBagSlot = findBagSlot(inventory, previousHeldItem);
            }
            party.sendClientUpdatePacket();

            if (previousHeldItem.isEmpty()) {
                send(player, pokemon.getDisplayName().getString() + " is now holding " + newHeldItem.getHoverName().getString() + ".");
            } else {
                send(player, "Swapped " + pokemon.getDisplayName().getString() + "'s " + previousHeldItem.getHoverName().getString()
                        + " for " + newHeldItem.getHoverName().getString() + ".");
                if (previousHeldBagSlot >= 0) {
                    send(player, previousHeldItem.getHoverName().getString() + " moved to " + describeBagSlot(previousHeldBagSlot) + ".");
                } else {
                    send(player, previousHeldItem.getHoverName().getString() + " moved to your inventory because the bag was full.");
                }
            }
        }

        /**
         * Dry run on a copy of the bag stack. It first takes one item from the used slot, because
         * that item leaves during the real swap. Then it checks that the whole held item fits. For
         * example, in a full bag whose used slot holds one item, freeing that slot lets the held
         * item fit.
         */
        private static boolean canStoreHeldSwap(ItemStack bagStack, int usedBagSlot, ItemStack heldItem) {
            ItemStack simulatedBag = bagStack.copy();
            IItemHandlerModifiable simulatedInventory = PixlPlusBagOrganizer.getInventory(simulatedBag);
            simulatedInventory.extractItem(usedBagSlot, 1, false);
            return insertIntoBag(simulatedInventory, heldItem.copy()).remainder().isEmpty();
        }

        /**
         * Tries three ranges in order: the item's own section, then the MISC section (skipped when
         * that is the item's section), then the whole bag. Ranges are capped at the handler's slot
         * count. The returned slot is the first slot filled in the earliest range that took
         * anything, or -1.
         */
        private static InsertResult insertIntoBag(IItemHandlerModifiable inventory, ItemStack stack) {
            ItemStack remaining = stack;
            int firstFilledSlot = -1;
            PixlPlusBagSection section = PixlPlusBagOrganizer.getSection(stack);
            InsertResult sectionResult = insertIntoBagRange(inventory, remaining, section.startSlot(), Math.min(section.endSlot(), inventory.getSlots()));
            remaining = sectionResult.remainder();
            firstFilledSlot = sectionResult.slot();

            if (!remaining.isEmpty() && section != PixlPlusBagSection.MISC) {
                InsertResult miscResult = insertIntoBagRange(inventory, remaining, PixlPlusBagSection.MISC.startSlot(), Math.min(PixlPlusBagSection.MISC.endSlot(), inventory.getSlots()));
                remaining = miscResult.remainder();
                if (firstFilledSlot < 0) {
                    firstFilledSlot = miscResult.slot();
                }
            }

            if (!remaining.isEmpty()) {
                InsertResult fallbackResult = insertIntoBagRange(inventory, remaining, 0, inventory.getSlots());
                remaining = fallbackResult.remainder();
                if (firstFilledSlot < 0) {
                    firstFilledSlot = fallbackResult.slot();
                }
            }

            return new InsertResult(remaining, firstFilledSlot);
        }

        /**
         * endSlot is exclusive and insertion is real, not simulated. The loop stops as soon as
         * nothing remains. A slot counts as filled when the remainder's count dropped there, even
         * if only partly.
         */
        private static InsertResult insertIntoBagRange(IItemHandlerModifiable inventory, ItemStack stack, int startSlot, int endSlot) {
            ItemStack remaining = stack;
            int firstFilledSlot = -1;
            for (int slot = startSlot; slot < endSlot && !remaining.isEmpty(); slot++) {
                int beforeCount = remaining.getCount();
                remaining = inventory.insertItem(slot, remaining, false);
                if (firstFilledSlot < 0 && remaining.getCount() != beforeCount) {
                    firstFilledSlot = slot;
                }
            }
            return new InsertResult(remaining, firstFilledSlot);
        }

        /**
         * Compares item and components but not count, and returns -1 when no slot matches.
         */
        private static int findBagSlot(IItemHandlerModifiable inventory, ItemStack stack) {
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                if (ItemStack.isSameItemSameComponents(inventory.getStackInSlot(slot), stack)) {
                    return slot;
                }
            }
            return -1;
        }

        /**
         * Converts a bag index into a 1-based page and slot within its section. For example, a
         * section index equal to VISIBLE_SECTION_SLOTS + 1 gives page 2, slot 2. Indices outside
         * every section fall back to the raw number.
         */
        private static String describeBagSlot(int bagSlot) {
            for (PixlPlusBagSection section : PixlPlusBagSection.values()) {
                if (bagSlot >= section.startSlot() && bagSlot < section.endSlot()) {
                    int sectionIndex = bagSlot - section.startSlot();
                    int page = sectionIndex / PixlPlusMenu.VISIBLE_SECTION_SLOTS + 1;
                    int slotOnPage = sectionIndex % PixlPlusMenu.VISIBLE_SECTION_SLOTS + 1;
                    return sectionLabel(section) + " page " + page + ", slot " + slotOnPage;
                }
            }
            return "bag slot " + bagSlot;
        }

        /**
         * The switch covers every section constant without a default, so adding a section constant
         * stops compilation until it gets a label here.
         */
        private static String sectionLabel(PixlPlusBagSection section) {
            return switch (section) {
                case TMHM -> "TM/HM";
                case POKEBALL -> "Poke Ball";
                case HEAL -> "Heal";
                case BATTLE -> "Battle";
                case MISC -> "Misc";
            };
        }

        /**
         * remainder holds what could not be placed, empty when everything fit. slot is -1 when
         * nothing was placed.
         */
        private record InsertResult(ItemStack remainder, int slot) {
        }

        /**
         * Runs later from the learn-move callback, when the bag may have changed. It therefore
         * re-reads the slot and removes one item only if the slot still holds a TM for a move with
         * the same name. Otherwise it returns false and leaves the bag as it is.
         */
        private static boolean consumeTmFromBag(ItemStack bagStack, int bagSlot, ImmutableAttack move) {
            if (!(bagStack.getItem() instanceof PixlPlusBagItem)) {
                return false;
            }

            IItemHandlerModifiable inventory = PixlPlusBagOrganizer.getInventory(bagStack);
            ItemStack bagItem = inventory.getStackInSlot(bagSlot);
            if (!(bagItem.getItem() instanceof TechnicalMoveItem)) {
                return false;
            }

            ITechnicalMove technicalMove = TechnicalMoveItem.getMove(bagItem);
            if (technicalMove == null || technicalMove.getAttack() == null || !move.getAttackName().equals(technicalMove.getAttack().getAttackName())) {
                return false;
            }

            inventory.extractItem(bagSlot, 1, false);
            PixlPlusBagOrganizer.organize(bagStack);
            return true;
        }
    }

}
