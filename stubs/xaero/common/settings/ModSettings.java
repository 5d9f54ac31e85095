// Stand-in for Xaero's ModSettings: saves a waypoint world to a text file under run/.
package xaero.common.settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.waypoints.WaypointWorld;

public class ModSettings {

    /** run/xaero/minimap/&lt;container key&gt;/&lt;dimension path&gt;.txt, relative to the working directory. */
    public Path getWaypointsFile(WaypointWorld world) {
        return Path.of("run", "xaero", "minimap", world.getContainer().getKey(),
                world.getDimId().location().path() + ".txt");
    }

    /** One line a waypoint: waypoint:name:symbol:x:y:z:colour:temporary. */
    public void saveWaypoints(WaypointWorld world) throws IOException {
        List<String> lines = new ArrayList<>();
        for (Waypoint w : world.getCurrentSet().getList()) {
            lines.add("waypoint:" + w.getName() + ":" + w.getSymbol() + ":" + w.getX() + ":" + w.getY() + ":"
                    + w.getZ() + ":" + w.getWaypointColor().ordinal() + ":" + w.isTemporary());
        }
        Path file = getWaypointsFile(world);
        Files.createDirectories(file.getParent());
        Files.write(file, lines, StandardCharsets.UTF_8);
    }
}
