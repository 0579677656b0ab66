package com.elletia.pixelgo.minions.fortune.registry;

import com.elletia.pixelgo.minions.fortune.item.FortuneItems;
import com.elletia.pixelgo.minions.fortune.progress.ProgressAttachments;

import java.util.List;

import net.neoforged.bus.api.IEventBus;

/**
 * Loads the category file, builds the categories and attaches the fortune
 * registers to the mod event bus.
 */
public final class FortuneRegistries {

    public static void bootstrap(IEventBus modEventBus) {
        List<CategoryDefinition> extra = FortuneCategoryFile.load();
        // The categories must be built before the registers are attached, because bootstrap
        // creates the attributes that ATTRIBUTES registers.
        FortuneCategories.bootstrap(extra);

        // Attaching the registers here lets their entries be created when the bus fires
        // registration.
        FortuneAttributes.ATTRIBUTES.register(modEventBus);
        FortuneItems.ITEM_COMPONENTS.register(modEventBus);
        ProgressAttachments.ATTACHMENTS.register(modEventBus);
    }

    private FortuneRegistries() {
    }
}
