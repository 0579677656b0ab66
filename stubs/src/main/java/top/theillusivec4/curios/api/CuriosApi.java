// Stand-in for Curios: finds a living entity's curios inventory. Curios makes no slot by itself: a player has one
// slot for each slot type that the data packs define (data/<ns>/curios/slots/<slot>.json) and bind to players
// (data/<ns>/curios/entities/*.json), read when the inventory is first asked for; a slot takes only the items in its
// item tag curios:<slot>.
package top.theillusivec4.curios.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.pixelgo.host.DataPacks;
import net.pixelgo.host.Game;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> BY_ENTITY = new WeakHashMap<>();
    private static final ResourceLocation PLAYER = ResourceLocation.withDefaultNamespace("player");

    private CuriosApi() {
    }

    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Only players get an inventory here; Curios gives one to any entity type that
        // curios/entities files bind slots to.
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }
        return Optional.of(BY_ENTITY.computeIfAbsent(entity, e -> {
            List<String> slots = playerSlots(Game.start().data);
            ItemStackHandler equipped = new ItemStackHandler(slots.size()) {
                @Override
                public boolean isItemValid(int slot, ItemStack stack) {
                    return stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", slots.get(slot))));
                }
            };
            return () -> equipped;
        }));
    }

    private static List<String> playerSlots(DataPacks data) {
        Set<String> defined = new HashSet<>();
        List<String> slots = new ArrayList<>();
        try {
            data.each("data", "curios/slots", (id, json) -> defined.add(id.getPath()));
            data.each("data", "curios/entities", (id, json) -> {
                json.getAsJsonArray("entities").forEach(type -> {
                    if (!ResourceLocation.parse(type.getAsString()).equals(PLAYER)) return;
                    json.getAsJsonArray("slots").forEach(slot -> {
                        if (defined.contains(slot.getAsString()) && !slots.contains(slot.getAsString())) slots.add(slot.getAsString());
                    });
                });
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return slots;
    }
}
