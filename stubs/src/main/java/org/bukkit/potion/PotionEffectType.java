// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, STRENGTH, JUMP_BOOST, SLOW_FALLING, NIGHT_VISION, FIRE_RESISTANCE, LUCK, HASTE, GLOWING,
    RESISTANCE, SATURATION, DOLPHINS_GRACE
}
