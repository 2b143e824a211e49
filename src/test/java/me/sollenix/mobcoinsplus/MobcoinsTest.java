/*
 * Runs the plug-in end to end by feeding StandInServer text lines and comparing what is printed.
 * Each line is either a player name followed by a command, or a server word such as join, view or
 * inventory. The folder is fresh for every test, so each starts with no saved balances. type
 * clears the buffer first, so each call returns just what its own lines printed. The asserted
 * strings pin exact message texts, slot numbers and stacks, so changing a message or a config
 * entry means changing these tests.
 */
package me.sollenix.mobcoinsplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each test types lines into the stand-in server, which loads the plug-in through plugin.yml, and
 * reads what it prints. Steve is an op, Alex is not.
 */
class MobcoinsTest {

    /**
     * JUnit makes a new empty folder for each test, so no saved balance leaks from one test to
     * another.
     */
    @TempDir
    File serverFolder;

    ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // The test's class loader lets the server find the plug-in's classes and resources; output
        // is written as UTF-8 and decoded as UTF-8 in type, so the § signs survive.
        server = new StandInServer(serverFolder, getClass().getClassLoader(), new PrintStream(output, true, "UTF-8"));
        // The join output stays in the buffer until the next type call clears it, so no test sees
        // it.
        type("join Steve op", "join Alex");
    }

    String type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    String balanceOf(String name) {
        return type("Steve /mobcoins bal " + name);
    }

    @Test
    void openingTheShopShowsTheFixedItemsTheEntriesAndFiller() {
        type("Steve /mobcoins set Steve 120");
        String view = type("Steve /mobcoins", "Steve view");

        // Item lines read slot, then material, x and amount, then name, then the lore list in its
        // toString form; the first line is the window title with its size.
        assertTrue(view.startsWith("§8Mobcoin Shop (27 slots)\n"));
        assertTrue(view.contains("\n1: EMERALD x1 §aNormal Shop [§7New items every 24 hours]\n"));
        assertTrue(view.contains("\n4: GOLD_INGOT x1 §eYour mobcoins: §f120 [Kill mobs to earn mobcoins]\n"));
        assertTrue(view.contains("\n7: NETHER_STAR x1 §dSpecial Shop [§7New items every 24 hours]\n"));
        assertTrue(view.contains("\n11: DIAMOND x1 §bDiamond [§7Cost: §e50 mobcoins]\n"));
        // The entry costing more than the balance, 200 against 120, has an extra lore line with
        // the balance, while the diamond at 50 has none.
        assertTrue(view.contains("\n14: GOLDEN_APPLE x1 §6Golden Apple [§7Cost: §e200 mobcoins, §7You have §e120 mobcoins]\n"));
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one equals the number
        // of matches; 27 slots less the 5 items above and 20 panes leaves 2.
        assertEquals(20, view.split("GRAY_STAINED_GLASS_PANE x1", -1).length - 1);
    }

    @Test
    void helpGivesAdminsTheAdminListAndPlayersThePlayerList() {
        String adminHelp = type("Steve /mobcoins help");
        String playerHelp = type("Alex /mobcoins help");

        // split drops the empty piece after the last newline, so 9 pieces means 9 printed lines.
        assertEquals(9, adminHelp.split("\n").length);
        assertTrue(adminHelp.contains("[Steve] §6/mobcoins giveItem <player> <amount> §7- give a player coin items\n"));
        assertEquals(5, playerHelp.split("\n").length);
        assertTrue(playerHelp.startsWith("[Alex] §6/mobcoins §7- open the shop\n"));
    }

    @Test
    void giveAddsToTheBalance() {
        type("Steve /mobcoins set Alex 10");
        // The order is part of the check: give prints the receiver's line first, while pay and set
        // print the sender's first.
        assertEquals("[Alex] §aYou received 25 mobcoins from Steve.\n[Steve] §aYou sent 25 mobcoins to Alex.\n",
                type("Steve /mobcoins give Alex 25"));
        // The 10 set above plus the 25 given makes 35.
        assertEquals("[Steve] §eAlex has 35 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void removeTakesFromTheBalance() {
        type("Steve /mobcoins set Alex 30");
        assertEquals("[Alex] §cSteve took 10 mobcoins from you.\n[Steve] §aYou took 10 mobcoins from Alex.\n",
                type("Steve /mobcoins remove Alex 10"));
        // 30 less 10 leaves 20.
        assertEquals("[Steve] §eAlex has 20 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void setReplacesTheBalance() {
        type("Steve /mobcoins give Alex 5");
        assertEquals("[Steve] §aYou set the mobcoins of Alex to 7.\n[Alex] §aSteve set your mobcoins to 7.\n",
                type("Steve /mobcoins set Alex 7"));
        // The result is 7, not 5 plus 7, because set replaces the earlier give.
        assertEquals("[Steve] §eAlex has 7 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void giveItemGivesExactlyTheTypedNumberOfCoins() {
        // giveItem prints nothing, and the last check shows it leaves the balance at 0.
        assertEquals("", type("Steve /mobcoins giveItem Alex 5"));
        // All 5 coins fit in one stack in the first slot; 41 is the player inventory's slot count.
        assertEquals("Alex's inventory (41 slots)\n0: SUNFLOWER x5 §6Mobcoin [§7Worth one mobcoin]\n", type("Alex inventory"));
        assertEquals("[Steve] §eAlex has 0 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void balanceAndBalShowAPlayersBalance() {
        type("Steve /mobcoins set Steve 12");
        assertEquals("[Alex] §eSteve has 12 mobcoins.\n[Alex] §eSteve has 12 mobcoins.\n",
                type("Alex /mobcoins balance Steve", "Alex /mobcoins bal steve"));
    }

    @Test
    void withdrawTurnsBalanceIntoCoins() {
        type("Steve /mobcoins set Alex 100");
        assertEquals("[Alex] §aYou withdrew 70 mobcoins.\n", type("Alex /mobcoins withdraw 70"));
        // 70 coins fill one stack of 64 and leave 6 for the next slot, while 100 less 70 leaves 30
        // on the balance.
        assertEquals("Alex's inventory (41 slots)\n0: SUNFLOWER x64 §6Mobcoin [§7Worth one mobcoin]\n"
                + "1: SUNFLOWER x6 §6Mobcoin [§7Worth one mobcoin]\n", type("Alex inventory"));
        assertEquals("[Steve] §eAlex has 30 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void payMovesMobcoinsBetweenPlayers() {
        type("Steve /mobcoins set Steve 100", "Steve /mobcoins set Alex 20");
        assertEquals("[Steve] §aYou sent 30 mobcoins to Alex.\n[Alex] §aYou received 30 mobcoins from Steve.\n",
                type("Steve /mobcoins pay Alex 30"));
        assertEquals("[Steve] §eSteve has 70 mobcoins.\n", balanceOf("Steve"));
        assertEquals("[Steve] §eAlex has 50 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void balancesOutlastARestart() throws Exception {
        type("Steve /mobcoins set Alex 42");
        // A new server is built on the same folder, so 42 can come back only from what was saved
        // there.
        server.stop();
        start();
        assertEquals("[Steve] §eAlex has 42 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void unknownPlayersAndAmountsThatAreNoNumberAreRefused() {
        assertEquals("[Steve] §cPlayer Bob is not online.\n", type("Steve /mobcoins give Bob 5"));
        assertEquals("[Steve] §cfive is not a whole number.\n", type("Steve /mobcoins set Alex five"));
        assertEquals("[Alex] §c1.5 is not a whole number.\n", type("Alex /mobcoins withdraw 1.5"));
        // Neither refused command changed Alex's balance.
        assertEquals("[Steve] §eAlex has 0 mobcoins.\n", balanceOf("Alex"));
    }

    @Test
    void missingArgumentsGetTheUsageMessage() {
        assertEquals("[Steve] §cWrong usage, see /mobcoins help\n", type("Steve /mobcoins give Alex"));
        assertEquals("[Steve] §cWrong usage, see /mobcoins help\n", type("Steve /mobcoins giveItem Alex"));
        assertEquals("[Alex] §cWrong usage, see /mobcoins help\n", type("Alex /mobcoins bal"));
        assertEquals("[Alex] §cWrong usage, see /mobcoins help\n", type("Alex /mobcoins pay Steve"));
    }

    @Test
    void playersWithoutTheAdminPermissionCannotGiveItems() {
        assertEquals("[Alex] §cYou do not have permission to do that.\n", type("Alex /mobcoins giveItem Alex 5"));
        assertEquals("Alex's inventory (41 slots)\n", type("Alex inventory"));
    }

    @Test
    void paymentsAboveTheBalanceOrToYourselfAreRefused() {
        type("Steve /mobcoins set Alex 10");
        // 11 is one more than the 10 that Alex holds; the refusal names the balance.
        assertEquals("[Alex] §cYou only have 10 mobcoins.\n", type("Alex /mobcoins pay Steve 11"));
        assertEquals("[Alex] §cYou cannot pay yourself.\n", type("Alex /mobcoins pay Alex 5"));
        assertEquals("[Steve] §eAlex has 10 mobcoins.\n", balanceOf("Alex"));
        // Steve still has 0, so neither refused payment moved anything.
        assertEquals("[Steve] §eSteve has 0 mobcoins.\n", balanceOf("Steve"));
    }

    @Test
    void withdrawRefusesZeroTooLargeAmountsAndAFullInventory() {
        type("Steve /mobcoins set Alex 5000");
        assertEquals("[Alex] §cThe amount must be more than 0.\n", type("Alex /mobcoins withdraw 0"));
        // 2034 is refused even though the balance of 5000 covers it, and the message names the
        // player.
        assertEquals("[Alex] §cAlex, 2034 mobcoins are too many to withdraw at once.\n", type("Alex /mobcoins withdraw 2034"));
        assertEquals("[Steve] §eAlex has 5000 mobcoins.\n", balanceOf("Alex"));

        // 2304 coins make 36 stacks of 64, one in each storage slot, so every slot is full and
        // none can take the 5 coins.
        type("Steve /mobcoins giveItem Alex 2304");
        assertEquals("[Alex] §cYour inventory is full.\n", type("Alex /mobcoins withdraw 5"));
        // The failed withdraw left the balance whole.
        assertEquals("[Steve] §eAlex has 5000 mobcoins.\n", balanceOf("Alex"));
    }
}
