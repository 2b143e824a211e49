// Stand-in for the Bukkit API, not Bukkit itself: AIR and the materials that the shipped config.yml
// and mobcoinShop.yml name.
package org.bukkit;

public enum Material {
    AIR,
    DIAMOND,
    EMERALD,
    GOLD_INGOT,
    GOLDEN_APPLE,
    GRAY_STAINED_GLASS_PANE,
    IRON_INGOT,
    NETHER_STAR,
    SUNFLOWER,
    TOTEM_OF_UNDYING;

    // The constant of exactly that name, or null.
    public static Material getMaterial(String name) {
        // Bukkit materials missing from this enum give null here.
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
