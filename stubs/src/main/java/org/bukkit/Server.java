// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** The player of that name, made offline on first use with a UUID derived from the name. */
    public Player player(String name) {
        return players.computeIfAbsent(name, n ->
                new Player(n, UUID.nameUUIDFromBytes(n.getBytes(StandardCharsets.UTF_8))));
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayer(String name) {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
