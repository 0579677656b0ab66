// Stand-in for Curios: finds a living entity's curios inventory. Players have one, with one slot for each of
// Curios' common slot types (back, belt, body, bracelet, charm, curio, feet, hands, head, necklace, ring).
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> BY_ENTITY = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return Optional.empty();
        }
        return Optional.of(BY_ENTITY.computeIfAbsent(entity, e -> {
            ItemStackHandler equipped = new ItemStackHandler(11);
            return () -> equipped;
        }));
    }
}
