package com.milevio.respawnselector.net.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.milevio.respawnselector.api.util.SpawnPoint;

import java.util.List;

import host.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, msg);
        return codec.decode(buf);
    }

    private static List<String> describe(List<SpawnPoint> points) {
        return points.stream().map(p -> String.join("|", p.getName(), p.getOriginalName(), "" + p.isRenameable(),
                p.getX() + "," + p.getY() + "," + p.getZ(), "" + p.getDimension())).toList();
    }

    /** The three list payloads carry every field; the bed manager drops originalName, which comes back as the name. */
    @Test
    void listPayloadsKeepEveryField() throws Exception {
        ExampleHost.loadMod(false);
        SpawnPoint bed = new SpawnPoint(new BlockPos(-120, -7, 3_000_000), -1, "Lake House", true);
        bed.setOriginalName("Red Bed");
        List<SpawnPoint> points = List.of(new SpawnPoint(new BlockPos(5, 300, -9), 1, "World Spawn", false), bed);

        S2CSpawnList list = roundTrip(S2CSpawnList.STREAM_CODEC, new S2CSpawnList(points, -31, 64, 20, -1));
        assertEquals(List.of(-31, 64, 20, -1), List.of(list.deathX(), list.deathY(), list.deathZ(), list.deathDim()));
        assertEquals(describe(points), describe(list.points()));
        assertEquals(describe(points), describe(roundTrip(S2CSyncSpawns.STREAM_CODEC, new S2CSyncSpawns(points)).points()));

        List<SpawnPoint> managed = roundTrip(S2COpenBedManager.STREAM_CODEC, new S2COpenBedManager(points)).points();
        bed.setOriginalName("Lake House");
        assertEquals(describe(points), describe(managed));
    }
}
