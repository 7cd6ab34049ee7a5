/* Stand-in: AMap (Gaode) SDK, which no registry serves; map and location are a renderer and a device, so this is a plain stand-in that lets the app run. */
package com.amap.api.services.help;

public class Tip {
    private final String name;

    public Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
