/*
 * Checks that the rename screen keeps a bed's name when the input is blank, on key 256 and on
 * Cancel. One game and one death are shared by all three attempts, and each attempt is opened from
 * the "..." button in the Red Bed row of the list screen. The helper relies on the drawn strings
 * and texts lining up one to one, so a string's index also skips to its row among the texts. The
 * server's stored name is checked once, after all three attempts.
 */
package com.milevio.respawnselector.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.milevio.respawnselector.data.PlayerBedData;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import org.junit.jupiter.api.Test;

class ScreenRenameBedTest {

    /** Clicks the "..." in the Red Bed row of the list screen and types into the rename screen. */
    private static ScreenRenameBed renameRedBed(String typed) {
        GuiGraphics g = ExampleHost.draw(0, 0);
        // Skipping by the index of "Red Bed" among the strings starts the search at that row, so
        // the first "..." found is its button.
        GuiGraphics.Text dots = g.texts().stream().skip(g.strings().indexOf("Red Bed"))
                .filter(t -> t.text().equals("...")).findFirst().orElseThrow();
        Minecraft.getInstance().screen.mouseClicked(dots.x() + 1, dots.y() + 1, 0);
        ScreenRenameBed rename = assertInstanceOf(ScreenRenameBed.class, Minecraft.getInstance().screen);
        typed.chars().forEach(c -> rename.charTyped((char) c, 0));
        return rename;
    }

    /** A blank name sends nothing; Escape and Cancel go back to the list without renaming. */
    @Test
    void blankNameEscapeAndCancelKeepTheName() throws Exception {
        ExampleHost.loadMod(false);
        ServerPlayer player = ExampleHost.startGame();
        ExampleHost.placeBed(player.serverLevel(), new BlockPos(10, 64, 0), Direction.NORTH, DyeColor.RED);
        player.startSleepInBed(new BlockPos(10, 64, 0));
        player.die();
        ExampleHost.clickText("Respawn");

        ScreenRenameBed rename = renameRedBed("");
        // Empties the prefilled name one key press per character, then types only spaces, so the
        // submitted name is blank.
        for (int i = 0; i < "Red Bed".length(); i++) rename.keyPressed(259, 0, 0);
        "   ".chars().forEach(c -> rename.charTyped((char) c, 0));
        rename.keyPressed(257, 0, 0);
        // Opening it again works only because the blank submit returned to the list screen; key
        // 256 then closes this attempt.
        renameRedBed("X").keyPressed(256, 0, 0);
        renameRedBed("X");
        // The third attempt types X and leaves through the Cancel button.
        ExampleHost.clickText("Cancel");

        assertInstanceOf(ScreenRespawnLocations.class, Minecraft.getInstance().screen);
        // Index 0 is the only bed, still named Red Bed after all three attempts.
        assertEquals("Red Bed", PlayerBedData.getBeds(player).get(0).getName());
    }
}
