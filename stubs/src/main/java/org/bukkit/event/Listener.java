// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.event;

public interface Listener {
}
