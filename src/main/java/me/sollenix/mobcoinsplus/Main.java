/*
 * Loads the plug-in's state when it is enabled: texts, slots and materials from config.yml into
 * public fields, the Messages section into configMessages, the shop entries from mobcoinShop.yml,
 * and saved balances from playerMobcoins.yml into playerMobcoins. The command executor is handed
 * this instance, which holds all of that state. The class also registers itself to hear player
 * joins. While the server runs, balances live in the playerMobcoins map, and this class writes
 * them to disk in onDisable rather than after each change.
 */
package me.sollenix.mobcoinsplus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Set once in onEnable, and this class never reads config.yml again, so edits to that file
     * take effect on the next enable.
     */
    public String GuiName;
    public Integer GuiSizeRows;
    public HashMap<String, String> configMessages = new HashMap<>();
    public List<String> Mobcoins_Help_Message;
    public List<String> Mobcoins_Admin_Help_Message;
    public String IncorrentCommandUsage;

    public Integer MobcoinsItem_Slot;
    public String MobcoinsItem_Material;
    public String MobcoinsItem_Name;
    public List<String> MobcoinsItem_Lore;

    public Integer SpecialMobcoinsItem_Slot;
    public String SpecialMobcoinsItems_Material;
    public String SpecialMobcoinsItem_Name;
    public List<String> SpecialMobcoinsItem_Lore;

    public Integer AmountItem_Slot;
    public String AmountItem_Material;
    public String AmountItem_Name;
    public List<String> AmountItem_Lore;

    public String MobcoinItem_Material;
    public String MobcoinItem_Name;
    public List<String> MobcoinItem_Lore;

    public boolean FillerItem_Enabled;
    public String FillerItem_Material;
    public String FillerItem_Name;

    /**
     * The key is the player UUID and the value the balance; the map is filled from
     * playerMobcoins.yml on enable and by joins, and written back whole on disable.
     */
    public HashMap<UUID, Integer> playerMobcoins = new HashMap<>();

    /**
     * Loaded once in onEnable and handed out by getmobcoinShopConfig; this class never saves it.
     */
    FileConfiguration mobcoinShopConfig;
    /**
     * Kept so that onDisable writes to the same file that onEnable read from.
     */
    File playerMobcoinsFile;

    public void onEnable() {
        // Copies the jar's config.yml only when the data folder has none, so a server's edits are
        // not overwritten.
        saveDefaultConfig();
        FileConfiguration config = getConfig();

        GuiName = config.getString("Gui.Name");
        GuiSizeRows = config.getInt("Gui.Rows");
        Mobcoins_Help_Message = config.getStringList("Help");
        Mobcoins_Admin_Help_Message = config.getStringList("AdminHelp");
        IncorrentCommandUsage = config.getString("IncorrectCommandUsage");

        MobcoinsItem_Slot = config.getInt("MobcoinsItem.Slot");
        MobcoinsItem_Material = config.getString("MobcoinsItem.Material");
        MobcoinsItem_Name = config.getString("MobcoinsItem.Name");
        MobcoinsItem_Lore = config.getStringList("MobcoinsItem.Lore");

        SpecialMobcoinsItem_Slot = config.getInt("SpecialMobcoinsItem.Slot");
        SpecialMobcoinsItems_Material = config.getString("SpecialMobcoinsItem.Material");
        SpecialMobcoinsItem_Name = config.getString("SpecialMobcoinsItem.Name");
        SpecialMobcoinsItem_Lore = config.getStringList("SpecialMobcoinsItem.Lore");

        AmountItem_Slot = config.getInt("AmountItem.Slot");
        AmountItem_Material = config.getString("AmountItem.Material");
        AmountItem_Name = config.getString("AmountItem.Name");
        AmountItem_Lore = config.getStringList("AmountItem.Lore");

        MobcoinItem_Material = config.getString("MobcoinItem.Material");
        MobcoinItem_Name = config.getString("MobcoinItem.Name");
        MobcoinItem_Lore = config.getStringList("MobcoinItem.Lore");

        FillerItem_Enabled = config.getBoolean("FillerItem.Enabled");
        FillerItem_Material = config.getString("FillerItem.Material");
        FillerItem_Name = config.getString("FillerItem.Name");

        // Needs a Messages section: without one, getConfigurationSection gives null, the loop
        // throws, and the command below is never registered. Values are stored as written, with no
        // colour translation here.
        for (String key : config.getConfigurationSection("Messages").getKeys(false)) {
            configMessages.put(key, config.getString("Messages." + key));
        }

        // The shop entries have their own file, copied out of the jar on the first start only,
        // so edits to it stay.
        File mobcoinShopFile = new File(getDataFolder(), "mobcoinShop.yml");
        if (!mobcoinShopFile.exists()) {
            saveResource("mobcoinShop.yml", false);
        }
        mobcoinShopConfig = YamlConfiguration.loadConfiguration(mobcoinShopFile);

        // Balances are stored by UUID, one key each.
        playerMobcoinsFile = new File(getDataFolder(), "playerMobcoins.yml");
        // On the first start the file does not exist and loads as an empty configuration, so no
        // balances are added.
        FileConfiguration playerMobcoinsConfig = YamlConfiguration.loadConfiguration(playerMobcoinsFile);
        for (String key : playerMobcoinsConfig.getKeys(false)) {
            // A key that is not a UUID makes UUID.fromString throw, which stops onEnable; a value
            // that is not a number reads as 0.
            playerMobcoins.put(UUID.fromString(key), playerMobcoinsConfig.getInt(key));
        }

        // getCommand gives null unless plugin.yml declares mobcoins.
        getCommand("mobcoins").setExecutor(new CommandHandler(this));
        getServer().getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
        // Built fresh rather than loaded, so the saved file holds exactly the map's entries and
        // nothing left from before.
        YamlConfiguration playerMobcoinsConfig = new YamlConfiguration();
        for (UUID uuid : playerMobcoins.keySet()) {
            playerMobcoinsConfig.set(uuid.toString(), playerMobcoins.get(uuid));
        }
        try {
            // Replaces the whole file; a failed write is only printed, and those balances are then
            // not on disk.
            playerMobcoinsConfig.save(playerMobcoinsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every subcommand needs an entry in playerMobcoins, so a player without one starts at 0.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // putIfAbsent leaves a saved balance alone: a returning player with 42 keeps 42, and a new
        // one gets 0.
        playerMobcoins.putIfAbsent(event.getPlayer().getUniqueId(), 0);
    }

    public FileConfiguration getmobcoinShopConfig() {
        return mobcoinShopConfig;
    }
}
