/*
 * Gives players a randomly rolled mood that maps to one potion effect and lasts 24 hours, kept in
 * memory and in playerdata.yml in the plugin folder. A delayed join task and a one-minute timer
 * start the roll GUI, which animates for about three seconds before it stores the result, saves
 * that one entry and applies the effect. The /mood admin menus set a mood directly through the
 * same maps. applyMoodEffect turns what is left of the 24 hours into a potion duration, so the
 * effect ends when the mood expires, and it reapplies the effect on join and respawn. Inventory
 * titles alone tell the three GUIs apart in the click handler.
 */
package com.talnorio.playermood;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerMoodPlugin extends JavaPlugin implements Listener {

    // ====== PLAYER DATA ======
    private Map<UUID, String> playerMoods = new HashMap<>();
    /**
     * Both maps are keyed by player UUID and are written together at every assignment.
     * moodAssignedTime holds the epoch milliseconds of the assignment, and a missing entry is read
     * as 0 elsewhere, which makes the mood count as expired.
     */
    private Map<UUID, Long> moodAssignedTime = new HashMap<>();
    // Players whose roll is running, so the join task and the timer don't start a second one.
    private Set<UUID> rolling = new HashSet<>();

    // ====== CONFIG FILE ======
    private File dataFile;
    /**
     * Loaded once in onEnable and then kept as the single in-memory copy that every save writes
     * back over the whole file.
     */
    private FileConfiguration dataConfig;

    // ====== MOOD DURATION: 24 hours in milliseconds ======
    private static final long MOOD_DURATION = 86400000L; // 24 hours

    // ====== MOODS & ITEMS ======
    private static final Map<String, Material> MOOD_ITEMS = new LinkedHashMap<>();
    /**
     * Both tables share the same twelve keys in the same order. The mood name is the key
     * everywhere, including the display name parsed back in the admin selector and the switch in
     * applyMoodEffect, so a new mood needs an entry in both maps and a case there.
     */
    private static final Map<String, String> MOOD_EFFECTS = new LinkedHashMap<>();

    static {
        MOOD_ITEMS.put("Swift",       Material.FEATHER);
        MOOD_ITEMS.put("Strong",      Material.IRON_SWORD);
        MOOD_ITEMS.put("Jumpy",       Material.SLIME_BALL);
        MOOD_ITEMS.put("Floaty",      Material.PHANTOM_MEMBRANE);
        MOOD_ITEMS.put("Eagle",       Material.ENDER_EYE);
        MOOD_ITEMS.put("Fired Up",    Material.BLAZE_POWDER);
        MOOD_ITEMS.put("Lucky",       Material.EMERALD);
        MOOD_ITEMS.put("Hasted",      Material.GOLDEN_PICKAXE);
        MOOD_ITEMS.put("Glowing",     Material.GLOWSTONE_DUST);
        MOOD_ITEMS.put("Shielded",    Material.SHIELD);
        MOOD_ITEMS.put("Focused",     Material.GOLDEN_CARROT);
        MOOD_ITEMS.put("Breezy",      Material.BLUE_DYE);

        MOOD_EFFECTS.put("Swift",       "Speed Boost");
        MOOD_EFFECTS.put("Strong",      "Strength");
        MOOD_EFFECTS.put("Jumpy",       "Jump Boost");
        MOOD_EFFECTS.put("Floaty",      "Slow Falling");
        MOOD_EFFECTS.put("Eagle",       "Night Vision");
        MOOD_EFFECTS.put("Fired Up",    "Fire Resistance");
        MOOD_EFFECTS.put("Lucky",       "Luck");
        MOOD_EFFECTS.put("Hasted",      "Haste");
        MOOD_EFFECTS.put("Glowing",     "Glowing");
        MOOD_EFFECTS.put("Shielded",    "Resistance");
        MOOD_EFFECTS.put("Focused",     "Saturation");
        MOOD_EFFECTS.put("Breezy",      "Dolphins Grace");
    }

    /**
     * Snapshot of the mood keys in insertion order, used for the random pick, the admin selector
     * layout and /mood list; it is built after the static block has filled MOOD_ITEMS.
     */
    private final String[] moodNames = MOOD_ITEMS.keySet().toArray(new String[0]);
    private final Random random = new Random();


    /**
     * Creates the data folder and file if absent, loads stored moods, registers this class as the
     * listener and starts the expiry timer; loadData must follow the dataConfig assignment because
     * it reads from it.
     */
    @Override
    public void onEnable() {
        // Setup config
        dataFile = new File(getDataFolder(), "playerdata.yml");

        // Auto-create folder and file if not exists
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed, and loading continues regardless.
                e.printStackTrace();
            }
        }

        dataConfig = YamlConfiguration.loadConfiguration(dataFile);

        // Load saved data
        loadData();

        // Register events
        getServer().getPluginManager().registerEvents(this, this);

        getLogger().info("PlayerMoodPlugin Enabled!");

        // Re-roll expired moods of online players
        getServer().getScheduler().runTaskTimer(this, () -> {
            for (Player p : getServer().getOnlinePlayers()) {
                UUID uuid = p.getUniqueId();
                // Players with no mood are left to the join task, so this loop only re-rolls
                // stored moods that have aged past 24 hours.
                if (!playerMoods.containsKey(uuid)) continue;
                long assigned = moodAssignedTime.getOrDefault(uuid, 0L);
                long now = System.currentTimeMillis();
                // Example: assigned at 1,000 ms with now at 86,401,001 ms gives 86,400,001, which
                // is above 86,400,000, so a roll starts. The rolling guard in openRollGui stops a
                // later run from starting a second roll while the first still animates.
                if (now - assigned > MOOD_DURATION) {
                    openRollGui(p);
                }
            }
        }, 20L * 60, 20L * 60); // Every 1 minute
    }

    /**
     * Writes every in-memory entry back before shutdown; entries present only in the file are left
     * as they are.
     */
    @Override
    public void onDisable() {
        // Save all data
        saveData();
        getLogger().info("PlayerMoodPlugin Disabled!");
    }

    // ====== SAVE/LOAD DATA ======
    private void loadData() {
        // Each key under players must parse as a UUID: a bad key throws, is printed, and only that
        // entry is skipped. An entry without a mood is ignored, and a missing time reads as 0, so
        // that mood counts as expired at the next check.
        if (dataConfig.contains("players")) {
            for (String uuidStr : dataConfig.getConfigurationSection("players").getKeys(false)) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    String mood = dataConfig.getString("players." + uuidStr + ".mood");
                    long time = dataConfig.getLong("players." + uuidStr + ".time");
                    if (mood != null) {
                        playerMoods.put(uuid, mood);
                        moodAssignedTime.put(uuid, time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        getLogger().info("Loaded " + playerMoods.size() + " player moods!");
    }

    private void saveData() {
        for (UUID uuid : playerMoods.keySet()) {
            String uuidStr = uuid.toString();
            dataConfig.set("players." + uuidStr + ".mood", playerMoods.get(uuid));
            dataConfig.set("players." + uuidStr + ".time", moodAssignedTime.get(uuid));
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates one player's two keys and saves the whole file synchronously on the calling thread,
     * which is the main thread for every caller here.
     */
    private void savePlayerData(UUID uuid) {
        String uuidStr = uuid.toString();
        dataConfig.set("players." + uuidStr + ".mood", playerMoods.get(uuid));
        dataConfig.set("players." + uuidStr + ".time", moodAssignedTime.get(uuid));
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ====== PLAYER JOIN EVENT ======
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // The delay is 1000 ticks, about 50 seconds at 20 ticks per second, and the online check
        // drops the work if the player left in the meantime.
        getServer().getScheduler().runTaskLater(this, () -> {
            if (!player.isOnline()) return;

            long now = System.currentTimeMillis();
            long assigned = moodAssignedTime.getOrDefault(uuid, 0L);

            // New player or 24 hours passed?
            if (!playerMoods.containsKey(uuid) || now - assigned > MOOD_DURATION) {
                openRollGui(player);
            } else {
                // The duration comes from the stored assignment time, so rejoining reapplies only
                // the remaining part and never extends the mood.
                applyMoodEffect(player, playerMoods.get(uuid));
            }
        }, 1000L);
    }

    /**
     * Death clears potion effects, so the stored mood is reapplied 20 ticks after respawn. An
     * expired mood gives nothing, because applyMoodEffect returns before adding an effect.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // 1 second baad effects wapas lagao
        getServer().getScheduler().runTaskLater(this, () -> {
            if (playerMoods.containsKey(uuid)) {
                applyMoodEffect(player, playerMoods.get(uuid));
            }
        }, 20L);
    }

    // ====== OPEN ROLL GUI ======
    private void openRollGui(Player player) {
        // add returns false when a roll is already running for this player, so repeat calls from
        // the join task and the timer return at once. Both ways a roll ends, leaving or finishing,
        // remove the UUID again.
        if (!player.isOnline() || !rolling.add(player.getUniqueId())) return;

        String title = ChatColor.DARK_PURPLE + "" + ChatColor.LIGHT_PURPLE + "Rolling Your Mood...";
        // The 27 slots form three rows of nine. Slots 10 to 16 are the middle row without its
        // edges, and 13 is its centre.
        Inventory gui = Bukkit.createInventory(null, 27, title);

        // Fill with glass
        ItemStack filler = makeItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) gui.setItem(i, filler);

        // Start animation
        List<String> moodList = new ArrayList<>(MOOD_ITEMS.keySet());
        Collections.shuffle(moodList);

        // Show first few moods
        for (int i = 0; i < 7; i++) {
            // moodList has twelve entries, so the modulo never wraps across seven slots.
            gui.setItem(10 + i, createMoodItem(moodList.get(i % moodList.size()), false));
        }

        player.openInventory(gui);

        // Animate + stop at random mood
        int[] tick = {0};
        // Logic: Determine the final winner before starting animation
        String finalMood = moodNames[random.nextInt(moodNames.length)];

        // The result is drawn from moodNames before the timer starts and does not depend on the
        // shuffled display. The task runs every 2 ticks, and tick passes 30 on the 31st run, about
        // 62 ticks or 3.1 seconds in; that run cancels the task and shows the result.
        getServer().getScheduler().runTaskTimer(this, task -> {
            if (!player.isOnline()) {
                // Leaving mid-roll cancels without storing a mood, so the player rolls again on
                // the next join.
                task.cancel();
                rolling.remove(player.getUniqueId());
                return;
            }

            tick[0]++;
            if (tick[0] > 30) { // 3 seconds animation (approx)
                task.cancel();

                // Clear GUI and show final result
                for (int i = 0; i < 27; i++) gui.setItem(i, filler);

                // Place the final randomly selected mood in the center
                gui.setItem(13, createMoodItem(finalMood, true));

                // Show win message
                ItemStack winFiller = makeItem(Material.PURPLE_STAINED_GLASS_PANE,
                        ChatColor.GOLD + "You got: " + ChatColor.GREEN + finalMood);
                // The whole grid was reset to gray first, so only these six panes and the centre
                // item change, and slots 10 and 16 stay gray.
                for (int s : new int[]{9, 11, 12, 14, 15, 17}) gui.setItem(s, winFiller);

                // Apply everything
                player.sendMessage(ChatColor.YELLOW + "Your mood: " + ChatColor.GREEN + finalMood
                        + ChatColor.YELLOW + " | Effect: " + ChatColor.AQUA + MOOD_EFFECTS.get(finalMood));
                player.sendMessage(ChatColor.GRAY + "This mood lasts 24 hours.");

                // Save data
                playerMoods.put(player.getUniqueId(), finalMood);
                // The new time restarts the 24-hour window. It must be set before applyMoodEffect,
                // which derives the potion length from it.
                moodAssignedTime.put(player.getUniqueId(), System.currentTimeMillis());
                savePlayerData(player.getUniqueId());
                rolling.remove(player.getUniqueId());
                applyMoodEffect(player, finalMood);

                // The result stays visible for 60 ticks, about three seconds, before the menu
                // closes.
                getServer().getScheduler().runTaskLater(this, () -> {
                    if(player.isOnline()) player.closeInventory();
                }, 60L);
            } else {
                // Animate: Keep shuffling the displayed mood items
                Collections.shuffle(moodList);
                // Reshuffling on each run changes the seven shown moods every 2 ticks; they are
                // display only and never decide the result.
                for (int i = 0; i < 7; i++) {
                    gui.setItem(10 + i, createMoodItem(moodList.get(i % moodList.size()), false));
                }
            }
        }, 2L, 2L);
    }

    // ====== ADMIN GUI ======
    private void openAdminGui(Player admin) {
        String title = "Mood Admin Panel";
        // The 54 slots are six rows of nine.
        Inventory gui = Bukkit.createInventory(null, 54, title);

        // Fill background
        ItemStack filler = makeItem(Material.RED_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 54; i++) gui.setItem(i, filler);

        // Add player heads
        int slot = 10;
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (slot >= 44) break;

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta meta = skull.getItemMeta();
            // The click handler recovers the target from this display name after stripping
            // colours, so it must stay the plain player name plus a colour code.
            meta.setDisplayName(ChatColor.YELLOW + online.getName());

            String currentMood = playerMoods.getOrDefault(online.getUniqueId(), "None");
            meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Current Mood: " + ChatColor.GREEN + currentMood,
                    ChatColor.GRAY + "Click to change mood!"
            ));

            skull.setItemMeta(meta);
            gui.setItem(slot, skull);
            slot++;
            // Heads fill slots 10 to 16, jump to 19 to 25, then run from 28 up to 43, because the
            // only jumps are at 17 and 26. That fits at most 30 players, and the rest are not
            // shown.
            if (slot == 17) slot = 19;
            else if (slot == 26) slot = 28;
        }

        admin.openInventory(gui);
    }

    // ====== ADMIN MOOD SELECTOR ======
    private void openAdminMoodSelector(Player admin, Player target) {
        // The target is carried only in this title, which the click handler parses back to find
        // the player.
        String title = "Set mood for: " + target.getName();
        Inventory gui = Bukkit.createInventory(null, 27, title);

        ItemStack filler = makeItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) gui.setItem(i, filler);

        int slot = 0;
        // The twelve moods land in slots 0 to 11 with effect lore; the slot limit would cut in
        // only past 27 moods.
        for (String mood : moodNames) {
            if (slot >= 27) break;
            gui.setItem(slot, createMoodItem(mood, true));
            slot++;
        }

        admin.openInventory(gui);
    }

    // ====== INVENTORY CLICK EVENT ======
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player clicker = (Player) event.getWhoClicked();
        // Colour codes are stripped so the plain-text checks below can match. Matching uses
        // contains, so any view whose title includes these phrases is handled as one of the menus.
        String title = ChatColor.stripColor(event.getView().getTitle());

        // These GUIs don't let players pick up the items
        if (title.contains("Rolling Your Mood") ||
                title.contains("Mood Admin Panel") ||
                title.contains("Set mood for:")) {
            // Cancelling for every clicker, operator or not, keeps items from being taken out of
            // the roll and admin menus.
            event.setCancelled(true);
        }
        // The admin menus act only for operators, as /mood admin does: a renamed chest can carry
        // their titles.
        if (!clicker.isOp()) return;

        // Filler panes carry a display name of a single space and pass this check. The branches
        // below ignore them, because they are not heads and their stripped names are not mood
        // keys.
        if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) return;

        // Admin panel
        if (title.contains("Mood Admin Panel")) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked.getType() == Material.PLAYER_HEAD) {
                String playerName = ChatColor.stripColor(
                        clicked.getItemMeta().getDisplayName());
                // If the named player has gone offline since the panel opened, the lookup gives
                // null and the click does nothing.
                Player target = Bukkit.getPlayer(playerName);
                if (target != null) {
                    clicker.closeInventory();
                    openAdminMoodSelector(clicker, target);
                }
            }
        }

        // Admin mood selector
        if (title.contains("Set mood for:")) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked.hasItemMeta() && clicked.getItemMeta().hasDisplayName()) {
                String moodName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
                // For a title "Set mood for: Steve" this yields "Steve".
                String targetName = title.replace("Set mood for: ", "").trim();
                Player target = Bukkit.getPlayer(targetName);

                // The key check rejects clicks on filler. The assignment then mirrors a roll
                // result: both maps, a fresh 24-hour window, one save and an immediate effect
                // swap.
                if (target != null && MOOD_ITEMS.containsKey(moodName)) {
                    playerMoods.put(target.getUniqueId(), moodName);
                    moodAssignedTime.put(target.getUniqueId(), System.currentTimeMillis());
                    savePlayerData(target.getUniqueId());
                    applyMoodEffect(target, moodName);

                    target.sendMessage(ChatColor.YELLOW + "Admin changed your mood to: "
                            + ChatColor.GREEN + moodName);
                    clicker.sendMessage(ChatColor.GREEN + "Set " + target.getName() +
                            "'s mood to: " + moodName);
                    clicker.closeInventory();
                }
            }
        }
    }

    // ====== HELPERS ======
    private ItemStack makeItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createMoodItem(String mood, boolean showEffect) {
        // An unknown mood name falls back to paper and an "Unknown" effect line rather than
        // failing. The green display name is what the admin selector strips back to the key.
        Material mat = MOOD_ITEMS.getOrDefault(mood, Material.PAPER);
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.GREEN + mood);

        if (showEffect) {
            meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Effect: " + ChatColor.AQUA + MOOD_EFFECTS.getOrDefault(mood, "Unknown"),
                    ChatColor.YELLOW + "Duration: " + ChatColor.WHITE + "24 Hours"
            ));
        }

        item.setItemMeta(meta);
        return item;
    }

    private void applyMoodEffect(Player player, String mood) {
        // Clearing all twelve mood effects first means a mood change never leaves the old effect
        // running; it also clears those effects when another source gave them.
        removeEffects(player);

        UUID uuid = player.getUniqueId();
        long assigned = moodAssignedTime.getOrDefault(uuid, 0L);
        long now = System.currentTimeMillis();

        // Calculate REMAINING time in ticks (1000ms = 20 ticks)
        long timeLeft = MOOD_DURATION - (now - assigned);

        // Agar time khatam ho gaya hai toh effect mat do
        if (timeLeft <= 0) return;

        // Whole seconds times 20 ticks: with 23 hours used, timeLeft is 3,600,000 ms, which gives
        // 3,600 s and 72,000 ticks. A fresh mood gives 1,728,000 ticks.
        int duration = (int) Math.min((timeLeft / 1000) * 20, Integer.MAX_VALUE);

        // Amplifier 1 is level II, used for Swift and Jumpy, and the rest are level I. A name that
        // matches no case, such as one edited in the file, gets no effect after the removal above.
        switch (mood) {
            case "Swift" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, duration, 1));
            case "Strong" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, duration, 0));
            case "Jumpy" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP_BOOST, duration, 1));
            case "Floaty" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, duration, 0));
            case "Eagle" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, duration, 0));
            case "Fired Up" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, duration, 0));
            case "Lucky" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, duration, 0));
            case "Hasted" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, duration, 0));
            case "Glowing" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, duration, 0));
            case "Shielded" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, duration, 0));
            case "Focused" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, duration, 0));
            case "Breezy" ->
                player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, duration, 0));
        }
    }

    /**
     * Covers the same twelve effect types as the switch above, so a new mood's effect must be
     * added here too or it will survive a mood change.
     */
    private void removeEffects(Player player) {
        player.removePotionEffect(PotionEffectType.SPEED);
        player.removePotionEffect(PotionEffectType.STRENGTH);
        player.removePotionEffect(PotionEffectType.JUMP_BOOST);
        player.removePotionEffect(PotionEffectType.SLOW_FALLING);
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
        player.removePotionEffect(PotionEffectType.LUCK);
        player.removePotionEffect(PotionEffectType.HASTE);
        player.removePotionEffect(PotionEffectType.GLOWING);
        player.removePotionEffect(PotionEffectType.RESISTANCE);
        player.removePotionEffect(PotionEffectType.SATURATION);
        player.removePotionEffect(PotionEffectType.DOLPHINS_GRACE);
    }

    // ====== COMMANDS ======
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders get only this message, including for the list subcommand.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        UUID uuid = player.getUniqueId();

        if (cmd.getName().equalsIgnoreCase("mood")) {
            if (args.length == 0) {
                String mood = playerMoods.getOrDefault(uuid, "None");
                long assigned = moodAssignedTime.getOrDefault(uuid, 0L);
                long now = System.currentTimeMillis();
                // With no stored mood the time defaults to 0, so moodLeft is far below zero and
                // the line reads "Soon!", as it does for an expired mood that waits for the next
                // timer run.
                long moodLeft = MOOD_DURATION - (now - assigned);

                player.sendMessage(ChatColor.GOLD + "---- Your Mood ----");
                player.sendMessage(ChatColor.YELLOW + "Mood: " + ChatColor.GREEN + mood);
                player.sendMessage(ChatColor.YELLOW + "Effect: " + ChatColor.AQUA +
                        MOOD_EFFECTS.getOrDefault(mood, "None"));
                player.sendMessage(ChatColor.YELLOW + "Next mood in: " + ChatColor.AQUA +
                        (moodLeft > 0 ? formatTime(moodLeft) : "Soon!"));

            } else if (args[0].equalsIgnoreCase("list")) {
                player.sendMessage(ChatColor.GOLD + "---- All Moods ----");
                for (String mood : moodNames) {
                    player.sendMessage(ChatColor.GREEN + mood + ChatColor.GRAY + " -> " +
                            ChatColor.AQUA + MOOD_EFFECTS.get(mood));
                }

            } else if (args[0].equalsIgnoreCase("admin")) {
                // Operator status is the gate both here and in the click handler.
                if (!player.isOp()) {
                    player.sendMessage(ChatColor.RED + "You don't have permission to use this!");
                    return true;
                }
                openAdminGui(player);
            }
        }
        // Returning true in every case means an unknown subcommand prints nothing, not the
        // command's usage text.
        return true;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3,723,456 ms is 3,723 s, which
     * gives 01:02:03. The fraction of a second is dropped, and hours are not limited to two
     * digits.
     */
    private String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }
}
