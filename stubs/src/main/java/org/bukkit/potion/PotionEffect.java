// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.potion;

/** An effect of a type for a duration in ticks; amplifier 0 is level I. */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
