// The stand-in server, not a Minecraft server: it loads one plug-in through its plugin.yml, lets
// players join and type commands, one line of input each, and prints what they receive.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {

    private final PrintStream out;
    private final Map<?, ?> description;
    private final JavaPlugin plugin;

    // Loads the plug-in whose plugin.yml the loader holds, with the data folder
    // workFolder/plugins/<name>/, and enables it.
    public StandInServer(File workFolder, ClassLoader loader, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(workFolder, "plugins/" + description.get("name")), description);
        plugin.onEnable();
    }

    // java -jar <this jar> <plug-in jar>
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
        StandInServer server = new StandInServer(new File("."), loader, new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            server.handle(line.trim());
        }
        server.stop();
    }

    // "join NAME [op]", "NAME /command ARGS...", "NAME view" or "NAME inventory".
    public void handle(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("join") && words.length > 1) {
            Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), defaultPermissions(), out);
            players.put(words[1].toLowerCase(), player);
            getPluginManager().callEvent(new PlayerJoinEvent(player));
            return;
        }
        Player player = getPlayer(words[0]);
        String action = words.length > 1 ? words[1] : "";
        if (player == null) {
            out.println("No player " + words[0] + " is online.");
        } else if (action.equals("view")) {
            if (player.getOpenInventory() == null) {
                out.println(player.getName() + " has no window open.");
            } else {
                print(player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
            }
        } else if (action.equals("inventory")) {
            print(player.getName() + "'s inventory", player.getInventory());
        } else {
            PluginCommand command = action.startsWith("/") ? plugin.getCommand(action.substring(1).toLowerCase()) : null;
            if (command == null) {
                player.sendMessage("Unknown command.");
            } else {
                command.execute(player, action.substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    // The permissions of plugin.yml whose default is true.
    private Set<String> defaultPermissions() {
        Set<String> permissions = new HashSet<>();
        Map<?, ?> declared = (Map<?, ?>) description.get("permissions");
        if (declared != null) {
            for (Map.Entry<?, ?> permission : declared.entrySet()) {
                // Only a default of true is granted here; Bukkit also reads op, not op and false,
                // and treats a missing default as op.
                if ("true".equals(String.valueOf(((Map<?, ?>) permission.getValue()).get("default")))) {
                    permissions.add((String) permission.getKey());
                }
            }
        }
        return permissions;
    }

    // The title and size, then each filled slot: number, material, amount, display name and lore.
    private void print(String title, Inventory inventory) {
        out.println(title + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                out.println(slot + ": " + item.getType() + " x" + item.getAmount() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
            }
        }
    }
}
