/*
 * Drives the PlayerMood plug-in end to end through a StandInServer host: each test writes saved
 * moods into a temporary data folder, starts the plug-in, then joins players, advances ticks, runs
 * commands and clicks menu slots, and checks menu titles, slot items, chat messages, potion
 * effects and the saved YAML. saveMood must run before start, so that the plug-in reads those
 * moods when it enables. Host time is counted in scheduler ticks, 20 to a second, while saved
 * times are wall-clock milliseconds. Checks on time left therefore allow a small margin.
 */
package com.talnorio.playermood;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in as the stand-in server loads it: plugin.yml from the built classes. */
class PlayerMoodPluginTest {
    /**
     * One hour in milliseconds, the unit of the saved time field; 25 * HOUR makes a mood that the
     * tests expect to count as expired, and HOUR one that is still current.
     */
    private static final long HOUR = 3600000L;

    /**
     * JUnit gives each test a fresh empty folder, so no data file carries over between tests.
     */
    @TempDir
    File root;
    /**
     * One host per test instance; its server keeps players by name, and they are created offline
     * on first lookup.
     */
    private final StandInServer host = new StandInServer();
    /**
     * The whole data file so far; each saveMood adds one line under players and rewrites the file,
     * so several saved players accumulate.
     */
    private final StringBuilder saved = new StringBuilder("players:\n");

    private File dataFile() {
        // The plug-in's data folder under the server root, where it reads and writes moods.
        return new File(root, "plugins/PlayerMood/playerdata.yml");
    }

    /** Adds a saved mood for the player, assigned that many milliseconds ago, and gives that time. */
    private long saveMood(String name, String mood, long age) throws Exception {
        // Back-dating by age makes the plug-in see a mood assigned that long ago; the returned
        // value is what disable must write back.
        long time = System.currentTimeMillis() - age;
        // Looking the player up creates it with a UUID derived from its name, so the key matches
        // the player who later joins or runs a command.
        saved.append("  ").append(host.server.player(name).getUniqueId())
                .append(": {mood: '").append(mood).append("', time: ").append(time).append("}\n");
        // The folder must exist before the first write, since start has not yet run.
        dataFile().getParentFile().mkdirs();
        Files.writeString(dataFile().toPath(), saved);
        return time;
    }

    private void start() throws Exception {
        host.load(getClass().getClassLoader(), root);
    }

    /** Starts the plug-in and gives what it logged. */
    private String startAndReadLog() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // JavaPlugin.init names its logger after the plug-in, so a handler on this logger sees the
        // enable messages.
        Logger.getLogger("PlayerMood").addHandler(handler);
        try {
            start();
        } finally {
            // StreamHandler buffers its output; closing it flushes into the byte stream before it
            // is read, and removing it keeps later tests from writing to a closed handler.
            handler.close();
            Logger.getLogger("PlayerMood").removeHandler(handler);
        }
        return log.toString();
    }

    private String title(Player player) {
        // Null means no menu is open; colour codes are stripped so titles compare as plain text.
        return player.getOpenInventory() == null ? null : ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    private ItemStack slot(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    private String name(ItemStack item) {
        return ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    private ItemStack named(Material type, String name) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private PotionEffect onlyEffect(Player player) {
        // Fails the test unless exactly one effect is active, so callers also prove nothing else
        // was left behind.
        assertEquals(1, player.getActivePotionEffects().size());
        return player.getActivePotionEffects().iterator().next();
    }

    private List<String> stripped(Player player) {
        return player.getMessages().stream().map(ChatColor::stripColor).toList();
    }

    @Test
    void enableMakesTheDataFileAndLoadsSavedMoods() throws Exception {
        // With no file yet, enable creates an empty data file and reports zero moods.
        assertTrue(startAndReadLog().contains("Loaded 0 player moods!"));
        assertTrue(dataFile().isFile());
    }

    @Test
    void savedMoodsLoadWhileKeysThatAreNoUuidAreSkipped() throws Exception {
        // A key that is not a UUID comes first; only Alex's entry counts, giving 1.
        saved.append("  not-a-uuid: {mood: Swift, time: 1}\n");
        saveMood("Alex", "Lucky", HOUR);
        assertTrue(startAndReadLog().contains("Loaded 1 player moods!"));
        host.command(host.server.player("Alex"), "/mood");
        assertTrue(stripped(host.server.player("Alex")).contains("Mood: Lucky"));
    }

    @Test
    void disableWritesEveryMoodAndTime() throws Exception {
        long time = saveMood("Alex", "Lucky", HOUR);
        start();
        // Emptying the file after loading shows that disable writes the moods it holds in memory
        // rather than copying the old file.
        Files.writeString(dataFile().toPath(), "");
        host.stop();
        String written = Files.readString(dataFile().toPath());
        assertTrue(written.contains("mood: Lucky"));
        assertTrue(written.contains("time: " + time));
    }

    @Test
    void joinOpensTheRollMenuForANewPlayer1000TicksLater() throws Exception {
        start();
        Player alex = host.join("Alex");
        // The roll menu is due 1000 ticks after the join: still shut at 999, open at 1000.
        host.run("wait 999");
        assertNull(alex.getOpenInventory());
        host.run("wait 1");
        assertEquals("Rolling Your Mood...", title(alex));
        assertEquals(27, alex.getOpenInventory().getTopInventory().getSize());
    }

    @Test
    void joinRollsAnExpiredMoodAndGivesACurrentOneForItsTimeLeft() throws Exception {
        // Old's 25-hour mood is expected to be rolled again, while Bo's one-hour mood stays in
        // place.
        saveMood("Old", "Swift", 25 * HOUR);
        saveMood("Bo", "Swift", HOUR);
        start();
        Player old = host.join("Old");
        Player bo = host.join("Bo");
        host.run("wait 1000");
        assertEquals("Rolling Your Mood...", title(old));
        assertNull(bo.getOpenInventory());
        PotionEffect effect = onlyEffect(bo);
        assertEquals(PotionEffectType.SPEED, effect.type());
        assertEquals(1, effect.amplifier());
        // 23 hours left is 23 * 3600 * 20 = 1,656,000 ticks; the 100-tick margin covers wall time
        // that passes during the test.
        assertTrue(effect.duration() <= 23 * 3600 * 20 && effect.duration() > 23 * 3600 * 20 - 100, "time left");
    }

    @Test
    void rollShowsTheMoodThenSavesGivesAndCloses() throws Exception {
        start();
        Player alex = host.join("Alex");
        // The menu opens at tick 1000 and shows the result at tick 1062, so at 1061 there is no
        // lore and no message yet.
        host.run("wait 1061");
        assertTrue(alex.getMessages().isEmpty());
        assertNull(slot(alex, 13).getItemMeta().getLore());
        host.run("wait 1");
        String mood = name(slot(alex, 13));
        assertEquals(2, slot(alex, 13).getItemMeta().getLore().size());
        // Each of these six slots turns into a purple pane that names the mood.
        for (int s : new int[] {9, 11, 12, 14, 15, 17}) {
            assertEquals(Material.PURPLE_STAINED_GLASS_PANE, slot(alex, s).getType());
            assertEquals("You got: " + mood, name(slot(alex, s)));
        }
        assertTrue(stripped(alex).get(0).startsWith("Your mood: " + mood + " | Effect: "));
        assertTrue(Files.readString(dataFile().toPath()).contains("mood: " + mood));
        assertEquals(1, alex.getActivePotionEffects().size());
        // The menu closes 60 ticks after the result, at tick 1122.
        host.run("wait 59");
        assertEquals("Rolling Your Mood...", title(alex));
        host.run("wait 1");
        assertNull(alex.getOpenInventory());
    }

    @Test
    void aPlayerWhoLeavesMidRollGetsNothingSaved() throws Exception {
        start();
        host.join("Alex");
        // Tick 1030 falls between the menu opening at 1000 and the result at 1062.
        host.run("wait 1030");
        host.run("quit Alex");
        host.run("wait 100");
        // No mood line in the file and no message show that the roll stopped when the player left.
        assertFalse(Files.readString(dataFile().toPath()).contains("mood:"));
        assertTrue(host.server.player("Alex").getMessages().isEmpty());
    }

    @Test
    void timerRollsOnlinePlayersWhoseMoodExpiredEvery1200Ticks() throws Exception {
        saveMood("Alex", "Lucky", 25 * HOUR);
        saveMood("Bo", "Lucky", HOUR);
        // Marking players online without a join event skips the 1000-tick join roll, so only the
        // repeating timer can open a menu.
        host.server.player("Alex").setOnline(true);
        host.server.player("Bo").setOnline(true);
        host.server.player("Cy").setOnline(true);
        start();
        // The timer first fires at tick 1200; only Alex's expired mood is rolled, while Bo, who is
        // still current, and Cy, who has no saved mood, are left alone.
        host.run("wait 1199");
        assertNull(host.server.player("Alex").getOpenInventory());
        host.run("wait 1");
        assertEquals("Rolling Your Mood...", title(host.server.player("Alex")));
        assertNull(host.server.player("Bo").getOpenInventory());
        assertNull(host.server.player("Cy").getOpenInventory());
    }

    @Test
    void respawnGivesTheEffectBack20TicksLater() throws Exception {
        saveMood("Alex", "Eagle", HOUR);
        start();
        host.run("respawn Alex");
        // The effect is expected back only 20 ticks after the respawn.
        host.run("wait 19");
        assertTrue(host.server.player("Alex").getActivePotionEffects().isEmpty());
        host.run("wait 1");
        assertEquals(PotionEffectType.NIGHT_VISION, onlyEffect(host.server.player("Alex")).type());
    }

    @Test
    void aMoodWithNoEffectLeavesThePlayerWithNone() throws Exception {
        saveMood("Alex", "Grumpy", HOUR);
        start();
        Player alex = host.join("Alex");
        // A Luck effect added before the mood is applied must be gone afterwards, because this
        // mood gives no effect.
        alex.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, 100, 0));
        host.run("wait 1000");
        assertNull(alex.getOpenInventory());
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void moodCommandTellsMoodEffectAndTimeLeft() throws Exception {
        // Saved 500 ms short of an hour, so 23:00:00 is left; the regex also allows a few seconds
        // of elapsed wall time.
        saveMood("Alex", "Strong", HOUR - 500);
        start();
        host.run("Alex /mood");
        List<String> told = stripped(host.server.player("Alex"));
        // Messages 1 to 3 carry the mood, effect and time left; message 0 is not checked.
        assertEquals("Mood: Strong", told.get(1));
        assertEquals("Effect: Strength", told.get(2));
        assertTrue(told.get(3).matches("Next mood in: (23:00:00|22:59:5\\d)"), told.get(3));
        host.run("Bo /mood");
        // Bo has no saved mood, so no time left can be worked out.
        assertEquals("Next mood in: Soon!", stripped(host.server.player("Bo")).get(3));
    }

    @Test
    void moodListTellsTheTwelveMoodsInOrder() throws Exception {
        start();
        host.run("Alex /mood list");
        List<String> told = stripped(host.server.player("Alex"));
        // One line before the twelve moods makes 13 lines; index 1 is the first mood and index 12
        // the last.
        assertEquals(13, told.size());
        assertEquals("Swift -> Speed Boost", told.get(1));
        assertEquals("Lucky -> Luck", told.get(7));
        assertEquals("Breezy -> Dolphins Grace", told.get(12));
    }

    @Test
    void moodAdminOpensThePanelForAnOperatorOnly() throws Exception {
        saveMood("Bo", "Lucky", HOUR);
        start();
        host.join("Bo");
        host.run("Bo /mood admin");
        // A player who is not an operator gets no panel, only the refusal.
        assertNull(host.server.player("Bo").getOpenInventory());
        assertEquals("You don't have permission to use this!", stripped(host.server.player("Bo")).get(0));
        host.run("op Alex");
        host.join("Alex");
        host.run("Alex /mood admin");
        Player alex = host.server.player("Alex");
        assertEquals("Mood Admin Panel", title(alex));
        assertEquals(54, alex.getOpenInventory().getTopInventory().getSize());
        assertEquals(Material.PLAYER_HEAD, slot(alex, 10).getType());
        // Heads start at slot 10, with Bo, created first, before Alex at slot 11.
        assertEquals("Bo", name(slot(alex, 10)));
        assertEquals("Current Mood: Lucky", ChatColor.stripColor(slot(alex, 10).getItemMeta().getLore().get(0)));
        assertEquals("Alex", name(slot(alex, 11)));
    }

    @Test
    void adminSetsAMoodFromTheSelector() throws Exception {
        start();
        Player bo = host.join("Bo");
        // Chests that Bo opens with the panel's and selector's titles change nothing for a player
        // who is not an operator: the title stays and no mood is set.
        for (String title : new String[] {"Mood Admin Panel", "Set mood for: Bo"}) {
            Inventory chest = new Inventory(9, title);
            chest.setItem(0, named(Material.PLAYER_HEAD, "Bo"));
            chest.setItem(1, named(Material.FEATHER, "Swift"));
            bo.openInventory(chest);
            host.click("Bo", 0);
            host.click("Bo", 1);
            assertEquals(title, title(bo));
        }
        host.run("op Alex");
        Player alex = host.join("Alex");
        host.run("Alex /mood admin");
        // Clicking Bo's head in the panel opens the selector for Bo.
        host.click("Alex", 10);
        assertEquals("Set mood for: Bo", title(alex));
        // The twelve moods fill slots 0 to 11 in list order.
        assertEquals("Swift", name(slot(alex, 0)));
        assertEquals("Breezy", name(slot(alex, 11)));
        // An empty slot past the moods does nothing and keeps the selector open.
        host.click("Alex", 20);
        assertEquals("Set mood for: Bo", title(alex));
        assertTrue(bo.getMessages().isEmpty());
        // Slot 1 holds the second mood, Strong.
        host.click("Alex", 1);
        assertEquals(List.of("Admin changed your mood to: Strong"), stripped(bo));
        assertEquals(List.of("Set Bo's mood to: Strong"), stripped(alex));
        assertEquals(PotionEffectType.STRENGTH, onlyEffect(bo).type());
        // A mood set from the selector is expected to last a full 24 hours, 1,728,000 ticks, less
        // a small margin.
        assertTrue(onlyEffect(bo).duration() > 24 * 3600 * 20 - 100);
        assertNull(alex.getOpenInventory());
        assertTrue(Files.readString(dataFile().toPath()).contains("mood: Strong"));
    }

    @Test
    void clicksAreCancelledInTheThreeMenusOnly() throws Exception {
        start();
        host.run("op Alex");
        Player alex = host.join("Alex");
        host.run("wait 1000");
        // The result of click reports whether the click was cancelled; slot 13 is in the roll menu
        // opened at tick 1000.
        assertTrue(host.click("Alex", 13));
        host.run("Alex /mood admin");
        assertTrue(host.click("Alex", 0));
        assertTrue(host.click("Alex", 10));
        // Slot 0 of the selector opened for Alex's own head, still cancelled while it sets a mood.
        assertTrue(host.click("Alex", 0));
        alex.openInventory(new Inventory(9, "Chest"));
        // An ordinary chest is not one of the plug-in's menus, so its click is not cancelled.
        assertFalse(host.click("Alex", 0));
    }

    @Test
    void consoleIsRefusedTheCommand() throws Exception {
        start();
        List<String> told = new ArrayList<>();
        // CommandSender has one method, so a list's add serves as a sender that is not a Player.
        host.command(told::add, "/mood");
        assertEquals(List.of("Only players can use this command!"), told);
    }
}
