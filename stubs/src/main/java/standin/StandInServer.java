// Stand-in for the game server, not the real one: loads a plug-in jar through its plugin.yml and
// plays joins, commands, clicks and ticks typed one line at a time on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public final Server server = new Server();
    private final CommandSender console = text -> System.out.println("[console] " + ChatColor.stripColor(text));
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    /** Usage: java -jar stubs/target/server-standin-1.0-server.jar target/PlayerMood.jar */
    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        StandInServer host = new StandInServer();
        URL jar = new File(args[0]).toURI().toURL();
        host.load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                host.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        host.stop();
    }

    /** Reads plugin.yml, creates its main class with the data folder plugins/NAME/ and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, File root) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Bukkit.setServer(server);
        plugin.init(server, new File(root, "plugins/" + name), name);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** One line of input: see the README for the words it takes. */
    public void run(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> server.player(words[1]).setOnline(false);
            case "op" -> server.player(words[1]).setOp(true);
            case "click" -> System.out.println("cancelled: " + click(words[1], Integer.parseInt(words[2])));
            case "respawn" -> server.getPluginManager().callEvent(new PlayerRespawnEvent(server.player(words[1])));
            case "wait" -> server.getScheduler().tick(Long.parseLong(words[1]));
            case "look" -> look(server.player(words[1]));
            case "" -> { }
            default -> {
                if (line.startsWith("/")) command(console, line);
                else command(server.player(words[0]), line.substring(words[0].length()).trim());
            }
        }
    }

    public Player join(String name) {
        Player player = server.player(name);
        player.setOnline(true);
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Routes a typed command to the plug-in when plugin.yml declares it. */
    public void command(CommandSender sender, String line) {
        String[] words = line.split(" +");
        if (!words[0].startsWith("/") || !commands.containsKey(words[0].substring(1))) {
            sender.sendMessage("Unknown command");
            return;
        }
        String label = words[0].substring(1);
        // The boolean that onCommand returns is dropped, and no permission declared in plugin.yml
        // is tested. The real server checks the command's permission before calling onCommand, and
        // sends the usage text declared in plugin.yml when onCommand returns false.
        plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
    }

    /** Clicks a slot of the player's open menu; tells whether the click was cancelled. */
    public boolean click(String name, int slot) {
        Player player = server.player(name);
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(player, view, view.getTopInventory().getItem(slot));
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private void look(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            System.out.println("no menu open");
        } else {
            Inventory menu = view.getTopInventory();
            System.out.println("menu: " + ChatColor.stripColor(view.getTitle()) + " (" + menu.getSize() + " slots)");
            for (int slot = 0; slot < menu.getSize(); slot++) {
                ItemStack item = menu.getItem(slot);
                if (item == null) continue;
                String lore = item.getItemMeta().getLore() == null ? "" : " " + item.getItemMeta().getLore();
                System.out.println("  " + slot + " " + item.getType() + " '"
                        + ChatColor.stripColor(item.getItemMeta().getDisplayName() + "'" + lore));
            }
        }
        for (PotionEffect effect : player.getActivePotionEffects()) {
            System.out.println("effect: " + effect.type() + " amplifier " + effect.amplifier()
                    + " for " + effect.duration() + " ticks");
        }
    }
}
