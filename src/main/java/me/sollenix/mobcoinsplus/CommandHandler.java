/*
 * Runs the mobcoins command for players and draws the mobcoin shop GUI. With no arguments it
 * builds a chest inventory and opens it, then fills it from the plugin settings and the shop
 * config. With a subcommand it works on the plugin's balance map, which is keyed by player UUID:
 * help, give, remove, set, giveItem, balance/bal, withdraw and pay. Each reply takes a message
 * template from the plugin, fills its %placeholders% and translates its &-color codes through the
 * helper methods below. The balance map and all settings live on the plugin instance, so every
 * change made here is seen at once by the rest of the plugin.
 */
package me.sollenix.mobcoinsplus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Acts as the executor for the mobcoins command. It keeps no per-player state of its own; every
 * call reads and writes the shared map and settings on the plugin instance.
 */
public class CommandHandler implements CommandExecutor{

    
    /**
     * Plugin instance that supplies every message template, GUI setting and shop config section,
     * and the playerMobcoins map of UUID to balance. Balance updates below are written straight
     * into that map.
     */
    Main pl;
    public CommandHandler(Main passedPlugin) {
        pl = passedPlugin;
    }

    
    /**
     * Returns true only on the help path. Every other path ends at the final return false,
     * including the shop opening and successful subcommands. Console senders fail the first check,
     * so they get no reply.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The Player check comes first, so every later cast of sender to Player in this method is
        // valid.
        if (sender instanceof Player && command.getName().equalsIgnoreCase("mobcoins")) {
            if (sender.hasPermission("mobcoinsplus.use")) {
                // With no arguments the command opens the shop, and the subcommand block below is
                // skipped because it needs at least one argument.
                if (args.length == 0) {
                    // Create inventory here
                    Player player = ((Player) sender).getPlayer();
                    // Chest inventories are sized in whole rows of 9, so a GuiSizeRows of 3 gives
                    // 27 slots. The title is color-translated before the inventory is created.
                    Inventory returnedInv = Bukkit.createInventory(((Player) sender).getPlayer(), pl.GuiSizeRows*9, convertColorCodes(pl.GuiName));
                    ((Player) sender).openInventory(returnedInv);
                    // The shop items are written after openInventory. They still show because they
                    // go into the same Inventory object the player is viewing.
                    loadMobcoinShop(returnedInv, player);
                }
            } else {
                // Sent to any player without mobcoinsplus.use, with or without arguments.
                sender.sendMessage(convertColorCodes(pl.configMessages.get("NO_PERMISSION_MESSAGE")));
            }

            // Each subcommand name is tested with its own if rather than else-if. The names are
            // distinct, so at most one block matches args[0], and an unknown word reaches return
            // false with no message.
            if (args.length != 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    // The admin check comes first, so a sender holding both permissions gets the
                    // admin text. A sender holding neither gets no help reply.
                    if (sender.hasPermission("mobcoinsplus.admin")) {
                        // sendMessage with a String array sends each translated entry as its own
                        // chat line.
                        sender.sendMessage(convertListToColorCodes(pl.Mobcoins_Admin_Help_Message));
                        return true;
                    } else if (sender.hasPermission("mobcoinsplus.use")) {
                        sender.sendMessage(convertListToColorCodes(pl.Mobcoins_Help_Message));
                        return true;
                    }
                }

                if (args[0].equalsIgnoreCase("give")) {
                    if (sender.hasPermission("mobcoinsplus.admin")) {
                    // Needs at least three words, such as "give Steve 50". Shorter input gets the
                    // configured usage message.
                    if (args[0] != null && args.length > 2) {
                        if (args[1] != null) {
                            if (args[2] != null) {

                                // The server looks the name up among online players, so an offline
                                // player is reported with the not-found template and its %player%
                                // placeholder.
                                Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                                if (getPlayer == null) {
                                    String playerNotFound = pl.configMessages.get("PLAYER_NOT_FOUND_MESSAGE");
                                    String duplicatedMessage = playerNotFound.replace("%player%", args[1]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                // isInt rejects anything parseInt would refuse, such as "abc" or
                                // "3000000000". The parseInt call below therefore cannot throw.
                                if (!isInt(args[2])) {
                                    String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                    String duplicatedMessage = notInt.replace("%arg%", args[2]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }

                                Integer getInt = Integer.parseInt(args[2]);
                                if (getInt != null && getPlayer != null) {
                                    Integer gottenBal = pl.playerMobcoins.get(getPlayer.getUniqueId());
                                    // The balance changes only if the target already has an entry
                                    // in the map; with no entry nothing is stored and nothing is
                                    // sent. Example: a balance of 40 and "give Steve 10" stores
                                    // 50.
                                    if (gottenBal != null) {
                                        Integer newBal = gottenBal + getInt;
                                        pl.playerMobcoins.replace(getPlayer.getUniqueId(), newBal);

                                        String newRecivedMessage = pl.configMessages.get("RECEIVED_MOBCOINS_MESSAGE");
                                        // replaceAll takes its first argument as a regex. The %
                                        // placeholders hold no regex metacharacters, so each one
                                        // matches literally.
                                        newRecivedMessage = newRecivedMessage.replaceAll("%amount%", getInt.toString());
                                        newRecivedMessage = newRecivedMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        newRecivedMessage = newRecivedMessage.replaceAll("%player%", getPlayer.getDisplayName());

                                        String newSendMessage = pl.configMessages.get("SENT_MOBCOINS_MESSAGE");
                                        newSendMessage = newSendMessage.replaceAll("%amount%", getInt.toString());
                                        newSendMessage = newSendMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        newSendMessage = newSendMessage.replaceAll("%player%", getPlayer.getDisplayName());

                                        // The target gets the received text and the sender gets
                                        // the sent text. Both templates may use %amount%, %sender%
                                        // and %player%.
                                        getPlayer.sendMessage(convertColorCodes(newRecivedMessage));
                                        sender.sendMessage(convertColorCodes(newSendMessage));
                                    }
                                }
                            }
                        } 
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }
                }
                }
                // Same checks and lookups as give, but the amount is subtracted: a balance of 40
                // with "remove Steve 15" stores 25.
                if (args[0].equalsIgnoreCase("remove")) {

                    if (sender.hasPermission("mobcoinsplus.admin")) {

                    if (args[0] != null && args.length > 2) {
                        if (args[1] != null) {
                            if (args[2] != null) {

                                Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                                if (getPlayer == null) {
                                    String playerNotFound = pl.configMessages.get("PLAYER_NOT_FOUND_MESSAGE");
                                    String duplicatedMessage = playerNotFound.replace("%player%", args[1]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                if (!isInt(args[2])) {
                                    String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                    String duplicatedMessage = notInt.replace("%arg%", args[2]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }

                                Integer getInt = Integer.parseInt(args[2]);
                                if (getInt != null && getPlayer != null) {
                                    Integer gottenBal = pl.playerMobcoins.get(getPlayer.getUniqueId());
                                    if (gottenBal != null) {
                                        Integer newBal = gottenBal - getInt;
                                        pl.playerMobcoins.replace(getPlayer.getUniqueId(), newBal);

                                        // The target is sent the TOOK template and the sender the
                                        // PLAYER_TOOK template, with the same three placeholders
                                        // as give.
                                        String newTookMobcoinsMessage = pl.configMessages.get("TOOK_MOBCOINS_MESSAGE");
                                        newTookMobcoinsMessage = newTookMobcoinsMessage.replaceAll("%amount%", getInt.toString());
                                        newTookMobcoinsMessage = newTookMobcoinsMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        newTookMobcoinsMessage = newTookMobcoinsMessage.replaceAll("%player%", getPlayer.getDisplayName());

                                        String newTakenMessage = pl.configMessages.get("PLAYER_TOOK_MOBCOINS_MESSAGE");
                                        newTakenMessage = newTakenMessage.replaceAll("%amount%", getInt.toString());
                                        newTakenMessage = newTakenMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        newTakenMessage = newTakenMessage.replaceAll("%player%", getPlayer.getDisplayName());

                                        getPlayer.sendMessage(convertColorCodes(newTookMobcoinsMessage));
                                        sender.sendMessage(convertColorCodes(newTakenMessage));
                                    }
                                }
                            }
                        }
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }
                }
            }
                // Same argument checks as give. The current balance is read only to confirm that
                // the player has an entry, and is then overwritten with the given amount.
                if (args[0].equalsIgnoreCase("set")) {
                    if (sender.hasPermission("mobcoinsplus.admin")) {

                    if (args[0] != null && args.length > 2) {
                        if (args[1] != null) {
                            if (args[2] != null) {

                                Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                                if (getPlayer == null) {
                                    String playerNotFound = pl.configMessages.get("PLAYER_NOT_FOUND_MESSAGE");
                                    String duplicatedMessage = playerNotFound.replace("%player%", args[1]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                if (!isInt(args[2])) {
                                    String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                    String duplicatedMessage = notInt.replace("%arg%", args[2]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }

                                Integer getInt = Integer.parseInt(args[2]);
                                if (getInt != null && getPlayer != null) {
                                    Integer gottenBal = pl.playerMobcoins.get(getPlayer.getUniqueId());
                                    if (gottenBal != null) {
                                        // Overwrites rather than adds: a balance of 40 with "set
                                        // Steve 5" stores 5.
                                        pl.playerMobcoins.replace(getPlayer.getUniqueId(), getInt);

                                        String setMobcoinsMessage = pl.configMessages.get("SET_MOBCOINS_MESSAGE");
                                        setMobcoinsMessage = setMobcoinsMessage.replaceAll("%player%", getPlayer.getDisplayName());
                                        setMobcoinsMessage = setMobcoinsMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        setMobcoinsMessage = setMobcoinsMessage.replaceAll("%amount%", getInt.toString());

                                        String setPlayersMobcoinMessage = pl.configMessages.get("YOUR_MOBCOINS_SET_MESSAGE");
                                        setPlayersMobcoinMessage = setPlayersMobcoinMessage.replaceAll("%sender%", ((Player)sender).getDisplayName());
                                        setPlayersMobcoinMessage = setPlayersMobcoinMessage.replaceAll("%player%", getPlayer.getDisplayName());
                                        setPlayersMobcoinMessage = setPlayersMobcoinMessage.replaceAll("%amount%", getInt.toString());

                                        sender.sendMessage(convertColorCodes(setMobcoinsMessage));
                                        getPlayer.sendMessage(convertColorCodes(setPlayersMobcoinMessage));
                                    }
                                }
                            }
                        }
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }
                }
            }
                // Creates coin items in the target's inventory without reading or changing any
                // balance.
                if (args[0].equalsIgnoreCase("giveItem")) {
                    if (sender.hasPermission("mobcoinsplus.admin")) {

                    if (args[0] != null && args.length > 2) {
                        if (args[1] != null) {
                            if (args[2] != null) {

                                Integer getInt = 0;
                                Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                                if (getPlayer == null) {
                                    String playerNotFound = pl.configMessages.get("PLAYER_NOT_FOUND_MESSAGE");
                                    String duplicatedMessage = playerNotFound.replace("%player%", args[1]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                if (!isInt(args[2])) {
                                    String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                    String duplicatedMessage = notInt.replace("%arg%", args[2]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                getInt = Integer.parseInt(args[2]);
                                // Material.valueOf needs the exact enum constant name and throws
                                // IllegalArgumentException for an unknown name. This differs from
                                // Material.getMaterial, used by the shop helpers, which returns
                                // null instead.
                                Material getMat = Material.valueOf(pl.MobcoinItem_Material);

                                

                                if (getPlayer != null || getInt != null || getInt != 0 || getMat != null) {

                                    ItemStack giveMobcoin = new ItemStack(getMat);
                                    ItemMeta coinMeta = giveMobcoin.getItemMeta();

                                    coinMeta.setDisplayName(convertColorCodes(pl.MobcoinItem_Name));
                                    // Lore placeholders are filled for the command sender, so
                                    // %mobcoin_balance% on the given coins shows the sender's
                                    // balance, not the receiver's.
                                    coinMeta.setLore(convertLoreListToString(pl.MobcoinItem_Lore, ((Player) sender).getPlayer()));

                                    giveMobcoin.setItemMeta(coinMeta);
                                    // The whole requested amount is set on this one ItemStack
                                    // before it is handed to the target's inventory.
                                    giveMobcoin.setAmount(getInt);

                                    getPlayer.getInventory().addItem(giveMobcoin);

                                }
                            }
                        }
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }

                } else {
                    // The only subcommand so far that answers a non-admin with the no-permission
                    // message.
                    sender.sendMessage(convertColorCodes(pl.configMessages.get("NO_PERMISSION_MESSAGE")));
                }
            }
                // Shows the named online player's balance to the sender. A player checking their
                // own balance must pass their own name, because one argument is required.
                if (args[0].equalsIgnoreCase("balance") || args[0].equalsIgnoreCase("bal")) {
                    if (sender.hasPermission("mobcoinsplus.use")) {
                    if (args[0] != null && args.length > 1) {
                        if (args[1] != null) {
                            Player player = ((Player)sender).getPlayer();
                            Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                            if (getPlayer != null) {
                                Integer playersBal = pl.playerMobcoins.get(getPlayer.getUniqueId());
                                // This template uses %players% (plural) and %balance%.
                                String newMessage = pl.configMessages.get("MOBCOIN_BALANCE_MESSAGE").replaceAll("%players%", getPlayer.getDisplayName());
                                newMessage = newMessage.replaceAll("%balance%", playersBal.toString());

                                player.sendMessage(convertColorCodes(newMessage));
    
                            }
                        }
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }
                } else {
                    sender.sendMessage(convertColorCodes(pl.configMessages.get("NO_PERMISSION_MESSAGE")));
                }
                }
                // Turns balance into physical coin items in the sender's own inventory. The player
                // is charged only for the coins actually added, which can be fewer than requested.
                if (args[0].equalsIgnoreCase("withdraw")) {
                    if (sender.hasPermission("mobcoinsplus.use")) {
                    if (args[0] != null && args.length > 1) {
                        if (args[1] != null) {
                            Integer getInt = 0;

                            if (!isInt(args[1])) {
                                String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                String duplicatedMessage = notInt.replace("%arg%", args[1]);
                                sender.sendMessage(convertColorCodes(duplicatedMessage));
                                return false;
                            }
                            getInt = Integer.parseInt(args[1]);
                            Material getMat = Material.valueOf(pl.MobcoinItem_Material);

                            

                            if (((Player) sender).getPlayer() != null || getInt != null || getInt != 0 || getMat != null) {

                                Player player = ((Player)sender).getPlayer();
                                // A zero amount is refused here, before any balance or inventory
                                // work.
                                if (getInt == 0) {
                                    String newZeroMessage = pl.configMessages.get("AMOUNT_CANT_BE_ZERO_MESSAGE");
                                    sender.sendMessage(convertColorCodes(newZeroMessage));
                                    return false;
                                }
                                Integer playersBalance = pl.playerMobcoins.get(player.getUniqueId());
                                // A player with no balance entry gets no reply.
                                if (playersBalance == null) {
                                    return false;
                                }
                                // Take mobcoins away from user and put them in the inventory
                                if (playersBalance >= getInt) {
                                    Integer stackSize = 1;
                                    if (getInt >= 64) {
                                        stackSize = 64;
                                    } else {
                                        stackSize = getInt;
                                    }

                                    ItemStack giveMobcoin = new ItemStack(getMat);
                                    ItemMeta coinMeta = giveMobcoin.getItemMeta();

                                    coinMeta.setDisplayName(convertColorCodes(pl.MobcoinItem_Name));
                                    coinMeta.setLore(convertLoreListToString(pl.MobcoinItem_Lore, ((Player) sender).getPlayer()));

                                    giveMobcoin.setItemMeta(coinMeta);
                                    // The template item has amount 1. Each addItem call below adds
                                    // a single coin, and the inventory merges it into an existing
                                    // coin stack where one has room.
                                    giveMobcoin.setAmount(1);

                                    // Counts only slots holding no item at all. A slot holding a
                                    // partial coin stack is not counted, even though it could take
                                    // more coins.
                                    Integer freeSlots = 0;
                                    for(int i = 0; i < player.getInventory().getSize(); i++)
                                    {
                                        ItemStack getItem = player.getInventory().getItem(i);
                                        if(getItem==null)
                                            freeSlots = freeSlots + 1;
                                    }
                                    // Five empty slots are held back. With 12 empty slots,
                                    // freeSlots becomes 7, so at most 7 * 64 = 448 coins are
                                    // added.
                                    freeSlots = freeSlots - 5; // Leave 5 slots out of the count

                                    // Matches when exactly five slots were empty, which leaves no
                                    // usable slot after the reserve.
                                    if (freeSlots == 0) {
                                        String FullInvMessage = pl.configMessages.get("INVENTORY_FULL_MESSAGE");
                                        player.sendMessage(convertColorCodes(FullInvMessage));
                                        return false;
                                        
                                    }

                                    // Requests of 2034 or more are refused before anything is
                                    // added. The template can use %input-amount%, %amount% and
                                    // %player%, and the first two carry the same number.
                                    if (getInt >= 2034) {
                                        String tooMuchToWithdrawMessage = pl.configMessages.get("AMOUNT_INPUT_TOO_LONG");
                                        tooMuchToWithdrawMessage = tooMuchToWithdrawMessage.replaceAll("%input-amount%", getInt.toString());
                                        tooMuchToWithdrawMessage = tooMuchToWithdrawMessage.replaceAll("%amount%", getInt.toString());
                                        tooMuchToWithdrawMessage = tooMuchToWithdrawMessage.replaceAll("%player%", player.getDisplayName());

                                        player.sendMessage(convertColorCodes(tooMuchToWithdrawMessage));
                                        return false;
                                    }

                                    Integer totalItemsAdded = 0;

                                    // i advances only when a coin is added, so the loop ends at
                                    // the requested amount or breaks at capacity. Example:
                                    // withdrawing 500 with a capacity of 448 adds 448 coins, sends
                                    // the filled template and the plain "Done!" line, then leaves
                                    // the loop.
                                    for (int i = 0; i < getInt;) {
                                        if (totalItemsAdded < freeSlots*64) {
                                            player.getInventory().addItem(giveMobcoin);
                                            totalItemsAdded += 1;
                                            i++;
                                        } else {
                                            String newInvGotFilledMessage = pl.configMessages.get("INVENTORY_GOT_FILLED_MESSAGE");
                                            newInvGotFilledMessage = newInvGotFilledMessage.replaceAll("%withdrawn-amount%", totalItemsAdded.toString());
                                            newInvGotFilledMessage = newInvGotFilledMessage.replaceAll("%player%", player.getDisplayName());
                                            player.sendMessage(convertColorCodes(newInvGotFilledMessage));

                                            player.sendMessage("Done! added " + totalItemsAdded.toString() + " mobcoins.");
                                            break;
                                        }
                                    }

                                    // The balance is read again and reduced by totalItemsAdded. In
                                    // the example above the player pays 448, not 500, and the
                                    // withdrew message reports 448.
                                    Integer oldBal = pl.playerMobcoins.get(player.getUniqueId());
                                    Integer newBal = oldBal - totalItemsAdded;

                                    pl.playerMobcoins.replace(player.getUniqueId(), newBal);

                                    String newWithdrawMobcoinsMessage = pl.configMessages.get("WITHDREW_MOBCOINS_MESSAGE");
                                    newWithdrawMobcoinsMessage = newWithdrawMobcoinsMessage.replaceAll("%player%", player.getDisplayName());
                                    newWithdrawMobcoinsMessage = newWithdrawMobcoinsMessage.replaceAll("%sender%", player.getDisplayName());
                                    newWithdrawMobcoinsMessage = newWithdrawMobcoinsMessage.replaceAll("%amount%", totalItemsAdded.toString());

                                    player.sendMessage(convertColorCodes(newWithdrawMobcoinsMessage));
                                } else {
                                    // When the balance is below the request, nothing is added and
                                    // the reply fills %balance% with the current balance.
                                    String newNotEnoughMobcoinsMessage = pl.configMessages.get("NOT_ENOUGH_MOBCOINS_MESSAGE");
                                    newNotEnoughMobcoinsMessage = newNotEnoughMobcoinsMessage.replaceAll("%balance%", playersBalance.toString());

                                    player.sendMessage(convertColorCodes(newNotEnoughMobcoinsMessage));
                                }
                            }
                        }
                    }
                } else {
                    // A sender without mobcoinsplus.use gets this message as well as the one sent
                    // near the top of the method.
                    sender.sendMessage(convertColorCodes(pl.configMessages.get("NO_PERMISSION_MESSAGE")));
                }
                }
                // Moves balance from the sender to another online player. Both players must
                // already have entries in the balance map.
                if (args[0].equalsIgnoreCase("pay")) {
                    if (sender.hasPermission("mobcoinsplus.use")) {

                    if (args[0] != null && args.length > 2) {
                        if (args[1] != null) {
                            if (args[2] != null) {

                                Integer getInt = 0;
                                Player getPlayer = Bukkit.getServer().getPlayer(args[1]);
                                if (getPlayer == null) {
                                    String playerNotFound = pl.configMessages.get("PLAYER_NOT_FOUND_MESSAGE");
                                    String duplicatedMessage = playerNotFound.replace("%player%", args[1]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                if (!isInt(args[2])) {
                                    String notInt =  pl.configMessages.get("NOT_NUMERIC_MESSAGE");
                                    String duplicatedMessage = notInt.replace("%arg%", args[2]);
                                    sender.sendMessage(convertColorCodes(duplicatedMessage));
                                    return false;
                                }
                                getInt = Integer.parseInt(args[2]);

                                // Negative amounts are refused with the same message as zero, so
                                // every payment moves a positive amount from sender to target.
                                if (getInt <= 0) {
                                    sender.sendMessage(convertColorCodes(pl.configMessages.get("AMOUNT_CANT_BE_ZERO_MESSAGE")));
                                    return false;
                                }

                                if (getPlayer != null || getInt != null || getInt != 0) {
                                    // Add to other player, subtract from sender.
                                    Integer senderBal = pl.playerMobcoins.get(((Player)sender).getUniqueId());
                                    Integer otherPersonsBal = pl.playerMobcoins.get(getPlayer.getUniqueId());

                                    // If either player has no balance entry, the command ends
                                    // without a reply.
                                    if (senderBal != null && otherPersonsBal != null) {
                                        // The balance check runs before the self-payment check. A
                                        // sender who names themselves with too large an amount
                                        // gets the not-enough message first.
                                        if (senderBal < getInt) {
                                            String notEnoughMessage = pl.configMessages.get("NOT_ENOUGH_MOBCOINS_MESSAGE");
                                            if (notEnoughMessage != null) {
                                                notEnoughMessage = notEnoughMessage.replaceAll("%balance%", senderBal.toString());
                                                sender.sendMessage(convertColorCodes(notEnoughMessage));
                                            }
                                            return false;
                                        }
                                        // A sender who names themselves lands in the else branch,
                                        // and neither balance changes.
                                        if (((Player)sender).getPlayer() != getPlayer) {
                                            // Both new values come from balances read before
                                            // either write. Example: sender 100, target 20, paying
                                            // 30 stores 70 and 50.
                                            otherPersonsBal += getInt;
                                            senderBal -= getInt;

                                            pl.playerMobcoins.replace(((Player)sender).getUniqueId(), senderBal);
                                            pl.playerMobcoins.replace(getPlayer.getUniqueId(), otherPersonsBal);

                                            // Prints the whole message map and both payment
                                            // templates to the server console on every successful
                                            // payment.
                                            System.out.println(pl.configMessages);
                                            System.out.println(pl.configMessages.get("SENT_MOBCOINS_MESSAGE"));
                                            System.out.println(pl.configMessages.get("RECEIVED_MOBCOINS_MESSAGE"));

                                            String senderMessage = pl.configMessages.get("SENT_MOBCOINS_MESSAGE");
                                            // Each template is null-checked, so a missing message
                                            // only skips that reply; the transfer has already been
                                            // stored.
                                            if (senderMessage != null) {
                                                String duplicatedMessage = senderMessage.replaceAll("%amount%", getInt.toString());
                                                duplicatedMessage = duplicatedMessage.replaceAll("%player%", getPlayer.getDisplayName());
                                                sender.sendMessage(convertColorCodes(duplicatedMessage));
                                            }

                                            String senderMessage2 = pl.configMessages.get("RECEIVED_MOBCOINS_MESSAGE");
                                            if (senderMessage2 != null) {
                                                String duplicatedMessage2 = senderMessage2.replaceAll("%amount%", getInt.toString());
                                                // The receiver's text uses the sender's plain name,
                                                // while give fills %sender% with the display name.
                                                duplicatedMessage2 = duplicatedMessage2.replaceAll("%sender%", sender.getName());
                                                getPlayer.sendMessage(convertColorCodes(duplicatedMessage2));
                                            }
                                        } else {
                                            sender.sendMessage(convertColorCodes(pl.configMessages.get("CANNOT_PAY_YOURSELF_MESSAGE")));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        sender.sendMessage(convertColorCodes(pl.IncorrentCommandUsage));
                    }
                }
                else {
                    sender.sendMessage(convertColorCodes(pl.configMessages.get("NO_PERMISSION_MESSAGE")));
                }
            }
            }
        }
        return false;
    }
    /**
     * Puts a named, lore-less filler item into every slot that is empty or holds air. The shop
     * builder calls it last, so it only fills the slots no shop item took.
     */
    public void fillEmptySlots(Inventory inv, String Name) {
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null || inv.getItem(i).getType().equals(Material.AIR)) {
                // getMaterial returns null for an unknown name. In that case every empty slot
                // prints the error and the configured name to the console and stays empty.
                Material getMat = Material.getMaterial(pl.FillerItem_Material);
                if (getMat != null) {
                    setItemInInventoryNoLore(inv, i, getMat, Name);
                } else {
                    System.out.println("Error!!");
                    System.out.println(pl.FillerItem_Material);
                }
            }
        }
    }
    /**
     * Lays out the shop in a fixed order: the normal item, the special item and the amount item
     * from plugin settings, then one item per key under Normal_Shop and Special_Shop, then the
     * optional filler. An item written later replaces an earlier one in the same slot. The amount
     * item's name has its placeholders filled, but its lore is placed exactly as configured, with
     * no placeholder or color translation.
     */
    public void loadMobcoinShop(Inventory returnedInv, Player player) {

    // Normal Shop Item
        setItemInInventory(returnedInv, pl.MobcoinsItem_Slot, pl.MobcoinsItem_Material, convertColorCodes(pl.MobcoinsItem_Name), convertLoreListToString(pl.MobcoinsItem_Lore, player));

    // Special Shop Item
        setItemInInventory(returnedInv, pl.SpecialMobcoinsItem_Slot, pl.SpecialMobcoinsItems_Material, convertColorCodes(pl.SpecialMobcoinsItem_Name), convertLoreListToString(pl.SpecialMobcoinsItem_Lore, player));

    // Amount stopper Item
        setItemInInventory(returnedInv, pl.AmountItem_Slot, pl.AmountItem_Material, convertColorCodes(replaceWithVariable(pl.AmountItem_Name, player)), pl.AmountItem_Lore);
        
        // getKeys(false) returns only the direct children of Normal_Shop, so each child is one
        // shop entry with name, lore, material, glow, price and slot fields. getInt returns 0 for
        // a missing price or slot, so an entry with no slot lands in the first slot.
        for(String key : pl.getmobcoinShopConfig().getConfigurationSection("Normal_Shop").getKeys(false)) {
            
            String ItemName = pl.getmobcoinShopConfig().getString("Normal_Shop." + key + ".name");
            List<String> ItemLore = pl.getmobcoinShopConfig().getStringList("Normal_Shop." + key + ".lore");
            String ItemMaterial = pl.getmobcoinShopConfig().getString("Normal_Shop." + key + ".material");
            Boolean ItemGlow = pl.getmobcoinShopConfig().getBoolean("Normal_Shop." + key + ".glow");
            Integer ItemAmount = pl.getmobcoinShopConfig().getInt("Normal_Shop." + key + ".price");
            Integer ItemSlot = pl.getmobcoinShopConfig().getInt("Normal_Shop." + key + ".slot");

            List<String> NewLore = new ArrayList<String>();

            for (String string : ItemLore) {
                String newString = "";

                // Lore lines containing %cost% get the entry's price. For example, "&7Cost:
                // %cost%" with price 250 becomes "&7Cost: 250" before convertLoreListToString
                // fills the other placeholders and translates the colors.
                if(string.contains("%cost%")){
                    newString = string.replace("%cost%", ItemAmount.toString());
                }

                // A line without %cost% leaves newString as the empty literal, so the original
                // line is kept unchanged.
                if(newString == "" || newString == null){
                    NewLore.add(string);
                } else {
                    NewLore.add(newString);
                }
            }

            // An unknown material name makes setItemInInventory skip the entry without any
            // message.
            setItemInInventory(returnedInv, ItemSlot, ItemMaterial, convertColorCodes(ItemName), convertLoreListToString(NewLore, player));
        }
        // Same processing as the normal shop loop, but reading the Special_Shop section, so these
        // entries can replace normal entries that use the same slot.
        for(String key : pl.getmobcoinShopConfig().getConfigurationSection("Special_Shop").getKeys(false)) {
            
            String ItemName = pl.getmobcoinShopConfig().getString("Special_Shop." + key + ".name");
            List<String> ItemLore = pl.getmobcoinShopConfig().getStringList("Special_Shop." + key + ".lore");
            String ItemMaterial = pl.getmobcoinShopConfig().getString("Special_Shop." + key + ".material");
            Boolean ItemGlow = pl.getmobcoinShopConfig().getBoolean("Special_Shop." + key + ".glow");
            Integer ItemAmount = pl.getmobcoinShopConfig().getInt("Special_Shop." + key + ".price");
            Integer ItemSlot = pl.getmobcoinShopConfig().getInt("Special_Shop." + key + ".slot");
            
            List<String> NewLore = new ArrayList<String>();

            for (String string : ItemLore) {
                String newString = "";

                if(string.contains("%cost%")){
                    newString = string.replace("%cost%", ItemAmount.toString());
                }

                if(newString == "" || newString == null){
                    NewLore.add(string);
                } else {
                    NewLore.add(newString);
                }
            }
            setItemInInventory(returnedInv, ItemSlot, ItemMaterial, convertColorCodes(ItemName), convertLoreListToString(NewLore, player));
        }
        // Filler runs after every shop item is placed, so it never covers a configured slot.
        if (pl.FillerItem_Enabled) {
            fillEmptySlots(returnedInv, pl.FillerItem_Name);
        }

    }

    /**
     * Parses s only to test it. Null, empty text, decimals and values outside the int range all
     * return false, and callers then call parseInt again to get the number.
     */
    public boolean isInt(String s) {
        try {
            Integer.parseInt(s);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Blocks the calling thread for ms milliseconds. If the sleep is interrupted, it sets the
     * thread's interrupt flag again so that callers can still see the interruption.
     */
    public static void wait(int ms) {
        try {
            Thread.sleep(ms);
        } catch(InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Translates &-prefixed color codes into chat colors; for example, "&aHello" becomes green
     * "Hello". Null comes back as null, so a missing template reaches sendMessage as null.
     */
    public String convertColorCodes(String s){
        if (!(s == null)) {
            return ChatColor.translateAlternateColorCodes('&', s);
        }
        return s;
    }

    /**
     * Color-translates each help line into a new array, leaving the configured list unchanged. The
     * array form lets one sendMessage call send every line.
     */
    public String[] convertListToColorCodes (List<String> passedList) {
        List<String> returnString = new ArrayList<>();

        for (String loopString : passedList) {
            String newString = loopString;

            returnString.add(convertColorCodes(newString));
        }

        return returnString.toArray(new String[0]);
    }

    /**
     * Fills the placeholders in each lore line first and translates colors second, so that both
     * steps apply to the finished text. It returns a new list and leaves the configured list as it
     * was.
     */
    public List<String> convertLoreListToString (List<String> passedList, Player passedPlayer) {
        List<String> returnString = new ArrayList<>();

        for (String loopString : passedList) {
            String newString = loopString;
            newString = replaceWithVariable(newString, passedPlayer);

            returnString.add(convertColorCodes(newString));
        }

        return returnString;
    }

    /**
     * Fills %normaltime% and %specialtime% with the fixed text "24", and %mobcoin_balance% with
     * the player's balance. The player is used only when the balance placeholder is present. Each
     * contains test looks at the original s, but each replacement builds on the text so far.
     */
    public String replaceWithVariable(String s, Player player){
        String returnVal = "";

        String newString = s;

            if(s.contains("%normaltime%")){
                newString = newString.replace("%normaltime%", "24");
            }
            if(s.contains("%specialtime%")){
                newString = newString.replace("%specialtime%", "24");
            }
            if (s.contains("%mobcoin_balance%")) {
                // A player without a balance entry sees "Error!" where the number would be.
                if (pl.playerMobcoins.containsKey(player.getUniqueId())) {
                Integer gottenMobcoins = pl.playerMobcoins.get(player.getUniqueId());
                newString = newString.replace("%mobcoin_balance%", gottenMobcoins.toString());
                } else {
                    newString = newString.replace("%mobcoin_balance%", "Error!");
                }
            }
        // No replacement can empty a non-empty string, so newString is empty only when s was
        // empty; the fallback then returns the same empty text.
        if(newString == "" || newString == null){
            returnVal = s;
        }else{
            returnVal = newString;
        }

        return returnVal;
    }

    /**
     * Builds a one-item stack carrying the given display name and lore. Its static form lets
     * setItemInInventory use it for every shop slot.
     */
    protected static ItemStack createGuiItem(final Material material, final String name, final List<String> lore) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name);
        
        meta.setLore(lore);

        item.setItemMeta(meta);

        return item;
    }

    /**
     * Thin wrapper over Bukkit.createInventory, with p as the holder. A chest inventory needs
     * NumbOfSlots to be a multiple of 9.
     */
    public Inventory createInventory(Player p, String InvName, Integer NumbOfSlots) {
        Inventory ReturnInv = Bukkit.createInventory(p, NumbOfSlots, InvName);
        return ReturnInv;
    }
    /**
     * Opens the given inventory for any human entity, not just players.
     */
    public void openInventory(HumanEntity p, Inventory inv) {
        p.openInventory(inv);
    }


    /**
     * Resolves the material by its exact enum name. An unknown name leaves the slot as it was
     * instead of throwing, unlike the valueOf calls in the item commands.
     */
    public void setItemInInventory(Inventory passedInv, Integer Slot, String Item, String ItemName, List<String> Lore) {
        Material passedItem = Material.getMaterial(Item);
        if (!(passedItem == null)) {
        passedInv.setItem(Slot, createGuiItem(passedItem, ItemName, Lore));
        }
    }

    /**
     * Does nothing when the inventory is null. Otherwise it writes a one-item stack that carries
     * only a display name, the form used for filler items.
     */
    public void setItemInInventoryNoLore(Inventory passedInv, Integer Slot, Material passedMat, String ItemName) {

        if (!(passedInv == null)) {
            ItemStack item = new ItemStack(passedMat, 1);
            ItemMeta meta = item.getItemMeta();

            meta.setDisplayName(ItemName);

            item.setItemMeta(meta);

            passedInv.setItem(Slot, item);
            }
    }
}
