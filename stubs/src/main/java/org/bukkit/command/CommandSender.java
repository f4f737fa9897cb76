// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
