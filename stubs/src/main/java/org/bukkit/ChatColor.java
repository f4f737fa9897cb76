// Stand-in for the server API: only what PlayerMood calls, not the real server's code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'),
    WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Removes each colour code: the section sign and the character after it. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7.", "");
    }
}
