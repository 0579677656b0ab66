// Stand-in for Curios: an entity's curios inventory, read as one handler of all equipped curio stacks.
package top.theillusivec4.curios.api.type.capability;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ICuriosItemHandler {
    IItemHandlerModifiable getEquippedCurios();
}
