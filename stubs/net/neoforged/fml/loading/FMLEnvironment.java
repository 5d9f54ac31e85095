// Stand-in for FML's FMLEnvironment: the side the host runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Client unless set; FML sets it from the launch side.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
