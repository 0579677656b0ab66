package com.elletia.pixelgo.minions.fortune.api;

import net.minecraft.network.chat.Component;

/** One line of an itemized fortune breakdown — a labelled contribution. Extra
 *  sources can be added via {@link FortuneCalculationEvent#addFortune}. */
public record FortuneSource(Component label, double amount) {
}
