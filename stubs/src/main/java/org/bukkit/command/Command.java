// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
