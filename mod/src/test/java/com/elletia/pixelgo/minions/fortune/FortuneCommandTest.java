/*
 * Drives the /pixelgofortune command as an operator through get, set, reset, progress and debug,
 * then checks that a non-operator is refused. run returns only the chat lines added by a single
 * command. FortuneBreakTest's helpers break wheat here to produce progress and a debug report.
 */
package com.elletia.pixelgo.minions.fortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elletia.pixelgo.minions.fortune.api.FortuneType;
import com.elletia.pixelgo.minions.fortune.registry.FortuneAttributes;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.pixelgo.host.Game;
import org.junit.jupiter.api.Test;

/** J15 /pixelgofortune get|set|reset|progress|debug. */
class FortuneCommandTest {
    /**
     * Shared game; players joined here stay for later tests.
     */
    static final Game GAME = Game.start();

    static List<String> run(ServerPlayer player, String command) {
        // Records the message count first, so only the lines this command adds are returned.
        int before = player.messages.size();
        GAME.command(player, command);
        return player.messages.subList(before, player.messages.size()).stream().map(m -> m.content().getString()).toList();
    }

    @Test
    void getSetResetProgressAndDebug() {
        ServerPlayer admin = GAME.join("Admin", new BlockPos(9000, 64, 9000));
        // Makes the player an operator; the guest case below shows set being refused without this.
        GAME.ops.add(admin.getUUID());
        assertTrue(run(admin, "/pixelgofortune get").containsAll(List.of("Fortune stats of Admin", "  Farming Fortune: 0")));
        run(admin, "/pixelgofortune set farming_fortune 50");
        assertTrue(run(admin, "/pixelgofortune get").contains("  Farming Fortune: 50"));
        assertTrue(run(admin, "/pixelgofortune set wheat_fortune 100").contains("Set wheat_fortune to 100 for 1 player(s)"));
        run(admin, "/pixelgofortune reset");
        assertEquals(0, admin.getAttributeValue(FortuneAttributes.generic(FortuneType.FARMING)));
        // An unknown stat answers with exactly one line.
        assertEquals(List.of("Unknown stat: unknown_stat"), run(admin, "/pixelgofortune set unknown_stat 1"));

        FortuneBreakTest.breakAt(admin, FortuneBreakTest.WHEAT);
        List<String> progress = run(admin, "/pixelgofortune progress");
        assertEquals("Harvest progress of Admin: level 0/25", progress.get(0));
        // One mature wheat broken after the reset shows as 1, with milestone 0/15.
        assertTrue(progress.get(1).startsWith("  Wheat Fortune: 1 (milestone 0/15)"), progress::toString);

        run(admin, "/pixelgofortune set farming_fortune 150");
        run(admin, "/pixelgofortune debug");
        int before = admin.messages.size();
        // Two breaks with debug on must yield a single three-line report. At 150 fortune it reads
        // drops x2 with a 50% chance of one more batch.
        FortuneBreakTest.breakAt(admin, FortuneBreakTest.WHEAT);
        FortuneBreakTest.breakAt(admin, FortuneBreakTest.WHEAT);
        List<String> report = admin.messages.subList(before, admin.messages.size()).stream()
                .map(m -> m.content().getString()).toList();
        assertEquals(List.of("Fortune breakdown: Wheat Fortune", "  Farming Fortune +150",
                "Total: 150 fortune, drops x2, 50% chance of one more batch"), report);

        ServerPlayer guest = GAME.join("Guest", new BlockPos(9100, 64, 9000));
        // A non-operator's set returns 0, leaves the attribute at 0 and produces one message.
        assertEquals(0, GAME.command(guest, "/pixelgofortune set farming_fortune 5"));
        assertEquals(0, guest.getAttributeValue(FortuneAttributes.generic(FortuneType.FARMING)));
        assertEquals(1, guest.messages.size());
    }
}
