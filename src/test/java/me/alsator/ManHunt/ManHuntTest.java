/*
 * Checks the ManHunt plugin end to end: before each test it loads the plugin from plugin.yml on a
 * fresh server, and each test feeds it console lines that join, move, hurt and command players.
 * play runs a batch of lines and returns only the log lines that batch added, so each assertion
 * sees just that step's output. Assertions match substrings of that output, and a multi-line
 * expected string also proves those lines were printed one after another in that order. The static
 * Main.timeRemaining is zeroed first because a static value outlives each test's plugin object.
 */
package me.alsator.ManHunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

/**
 * Loads the plugin from plugin.yml on the stand-in server and plays console lines against it.
 */
class ManHuntTest {
    private Server server;
    private Console console;
    private Main plugin;

    @BeforeEach
    void startServer() throws Exception {
        Main.timeRemaining = 0;
        // Constructing the server also registers it for the static Bukkit calls, so the plugin
        // enabled inside loadPlugin reaches this server through them.
        server = new Server();
        plugin = (Main) server.loadPlugin(getClass().getClassLoader());
        console = new Console(server);
    }

    /** Runs the lines and returns what they printed. */
    private String play(String... lines) {
        // Marks where this batch starts: with 12 lines already logged and 3 new ones printed,
        // subList(12, 15) returns just those 3.
        int from = server.log.size();
        for (String line : lines) console.run(line);
        return String.join("\n", server.log.subList(from, server.log.size()));
    }

    /** Ann, an op, hunts; Bob hides. */
    private String twoTeams() {
        // The op is needed because a non-op's admin command is refused, as
        // nonOpAdminCommandIsRefusedAndReportedToOps shows.
        return play("join Ann", "op Ann", "join Bob", "cmd Ann teams join hunters", "cmd Bob teams join hiders");
    }

    private static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "no '" + part + "' in:\n" + out);
    }

    private static void assertLacks(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), "'" + part + "' in:\n" + out);
    }

    @Test
    void startBindsBothCommandsToTheTwoTeams() {
        // Sends team rather than teams and expects one empty member list per team, both sent to
        // Ann.
        assertHas(play("join Ann", "cmd Ann team members"), "[Ann] [ManHunt++][]\n[Ann] [ManHunt++][]");
    }

    @Test
    void teamsAloneShowsTheHelp() {
        assertHas(play("join Ann", "cmd Ann teams"), "[Ann] [ManHunt++]/teams join [hiders, hunters] : join a team!",
                "/teams leave : leave", "/teams hide", "/teams start [minutes] [border]", "/teams resetDeaths");
    }

    @Test
    void joinAddsBroadcastsAndRedraws() {
        assertHas(twoTeams(), "[all] [ManHunt++]Ann joined hunters team!", "[all] [ManHunt++]Bob joined hiders team!");
        // On the sidebar, score 4 is the hunters' member count and score 1 the hiders', per the
        // full layout checked in boardShowsTimeAndBothTeamsToEveryone.
        assertHas(play("show Ann"), "[show Ann] 4 Members: 1", "[show Ann] 1 Members: 1");
    }

    @Test
    void joinRefusesWrongOrMissingNamesAndASecondTeam() {
        twoTeams();
        String wrongName = "[Cid] [ManHunt++]You gotta say one of these mate: [hiders, hunters]";
        // Team names are matched case-sensitively: Hunters gets the same refusal as a missing
        // name.
        assertHas(play("join Cid", "cmd Cid teams join Hunters"), wrongName);
        assertHas(play("cmd Cid teams join"), wrongName);
        assertHas(play("cmd Bob teams join hunters"), "[Bob] [ManHunt++]Mate, you already have a team! First do /teams leave",
                "[all] [ManHunt++]Name and shame time.. Bob tried to join hunters team. Betrayal!");
        // Bob's refused switch leaves him with the hiders; the hiders list is printed before the
        // hunters list.
        assertHas(play("cmd Ann teams members"), "[Ann] [ManHunt++][Bob]\n[Ann] [ManHunt++][Ann]");
    }

    @Test
    void leaveBroadcastsAndGreysTheName() {
        twoTeams();
        assertHas(play("cmd Bob teams leave"), "[all] [ManHunt++]Bob left hiders team");
        // After the teams were joined Bob's name carries one grey code (see
        // joinGreysAndPutsPlayersBackOrWithTheHunters); leaving adds a second one.
        assertEquals("\u00a77\u00a77Bob", server.getPlayer("Bob").getDisplayName());
        assertHas(play("cmd Ann teams members"), "[Ann] [ManHunt++][]\n[Ann] [ManHunt++][Ann]");
    }

    @Test
    void leaveRefusesExtraWordsAndNoTeam() {
        twoTeams();
        // The first line has an extra word and is refused, the second leaves, and the third finds
        // Bob already teamless.
        assertHas(play("cmd Bob teams leave now", "cmd Bob teams leave", "cmd Bob teams leave"),
                "[Bob] [ManHunt++]Just type /teams leave - How hard can it be!", "[Bob] [ManHunt++]Mate, you aren't in a team!");
    }

    @Test
    void hideEmptiesOnlyThatPlayersBoard() {
        twoTeams();
        play("cmd Ann teams hide");
        assertLacks(play("show Ann"), "sidebar");
        assertHas(play("show Bob"), "[show Bob] sidebar Kestrel's Plugin");
    }

    @Test
    void membersListsEachTeam() {
        twoTeams();
        assertHas(play("cmd Bob teams members"), "[Bob] [ManHunt++][Bob]\n[Bob] [ManHunt++][Ann]");
    }

    @Test
    void startSetsBorderAndPlayersUp() {
        twoTeams();
        play("damage Ann 5", "cmd Ann teams start 1 500");
        // Only the second start's output is checked, so a start during a running game is expected
        // to print the worldborder command and the rules again; afterwards Ann, hurt by 5 earlier,
        // has full health and food, and the world time is 1000.
        String out = play("cmd Ann teams start 1 500", "show Ann", "show Bob");
        // Only the hunter gets the tracker compass; Bob's inventory stays empty.
        assertHas(out, "[server] ran /worldborder set 500 5", "[Bob] 1. Hiders get 2 collective 'free' natural cause deaths",
                "[Bob] title: Let the games begin! / Starting timer for 1 minute(s)", "[show Ann] world 0.00 64.00 0.00, time 1000",
                "[show Ann] health 20.0, food 20", "[show Ann] inventory [1 COMPASS \"[ManHunt++]Tracker\" unbreakable]\n",
                "[show Bob] inventory []");
        assertTrue(plugin.getGameState());
    }

    @Test
    void countdownShowsTitlesThenStops() {
        twoTeams();
        String out = play("cmd Ann teams start 1 500", "wait 1", "show Ann");
        assertHas(out, "[console] 60", "[show Ann] 6 Time remaining: 1.0 mins");
        out = play("wait 63");
        // Titles count down from 5 to 1 seconds, then Unleash the hunters! at 0; at -2 every title
        // is reset, and neither -3 nor a 0 seconds title may appear.
        assertHas(out, "[console] 6\n[Ann] title: 5 seconds left / ", "[Bob] title: 1 seconds left / ",
                "[Bob] title: Unleash the hunters! / \n[console] 0", "[console] -2\n[Ann] title reset\n[Bob] title reset");
        assertLacks(out, "[console] -3", "title: 0 seconds");
        // Empty output after five more waits shows the countdown has stopped for good.
        assertEquals("", play("wait 5"));
    }

    @Test
    void startRefusesNonNumbersAndWrongWordCounts() {
        twoTeams();
        // x is no integer, 1 lacks the border and 1 2 3 has one word too many; none of them may
        // run the worldborder command or start the game.
        String out = play("cmd Ann teams start x 500", "cmd Ann teams start 1", "cmd Ann teams start 1 2 3");
        assertHas(out, "[Ann] [ManHunt++]You didn't specify a valid integer mate!", "[Ann] [ManHunt++]Specify the time and border size lad!");
        assertLacks(out, "worldborder");
        assertFalse(plugin.getGameState());
    }

    @Test
    void endResetsDeathsAndStopsTheGameWithoutTheUsage() {
        twoTeams();
        play("cmd Ann teams start 1 500", "damage Bob 25");
        String out = play("cmd Ann teams end", "show Bob");
        assertHas(out, "[show Bob] 0 Deaths: 0");
        // No usage line means onCommand returned true, since Server.dispatchCommand sends
        // plugin.yml's usage only after a false.
        assertLacks(out, "[Ann] /teams [");
        assertFalse(plugin.getGameState());
    }

    @Test
    void setArenaAndFightMoveEveryone() {
        twoTeams();
        assertHas(play("move Ann 10 64 10", "cmd Ann teams setArena"), "[all] [ManHunt++]Arena has been set!");
        // Cid has no team and is still moved to the arena point taken from Ann's position.
        assertHas(play("join Cid", "cmd Ann teams fight", "show Cid"), "[all] [ManHunt++]Fight is beginning..",
                "[show Cid] world 10.00 64.00 10.00");
    }

    @Test
    void fightNeedsAnArena() {
        twoTeams();
        // Without an arena nobody moves; Bob stays at the starting point.
        assertHas(play("cmd Ann teams fight", "show Bob"), "[Ann] [ManHunt++]Set the arena first dude!", "[show Bob] world 0.00 64.00 0.00");
    }

    @Test
    void resetDeathsKeepsTheGameOn() {
        twoTeams();
        play("cmd Ann teams start 1 500", "damage Bob 25");
        assertHas(play("cmd Ann teams resetDeaths", "show Ann"), "[show Ann] 0 Deaths: 0");
        assertTrue(plugin.getGameState());
    }

    @Test
    void nonOpAdminCommandIsRefusedAndReportedToOps() {
        twoTeams();
        String out = play("cmd Bob teams start 1 500");
        assertHas(out, "[Bob] [ManHunt++]You don't have permission.", "[Ann] [ManHunt++]ATTENTION: Bob tried to perform /teams start");
        assertLacks(out, "worldborder");
        // Sent straight to the server as the console, so its reply is searched in the whole log
        // instead of through play.
        server.dispatchCommand(server.getConsoleSender(), "teams");
        assertHas(String.join("\n", server.log), "[console] [ManHunt++]Only players can use /teams!");
    }

    @Test
    void boardShowsTimeAndBothTeamsToEveryone() {
        twoTeams();
        play("join Cid");
        // The sidebar lines must come in exactly this order, scores 6 down to 0, and Cid sees them
        // even though he is on no team.
        assertHas(play("cmd Ann teams start 2 500", "show Cid"), "[show Cid] sidebar Kestrel's Plugin\n"
                + "[show Cid] 6 Time remaining: 2.0 mins\n[show Cid] 5 =-= hunters Team =-=\n[show Cid] 4 Members: 1\n"
                + "[show Cid] 3 Deaths: 0\n[show Cid] 2 =-= hiders Team =-=\n[show Cid] 1 Members: 1\n[show Cid] 0 Deaths: 0");
    }

    @Test
    void compassTracksTheOtherTeamAheadOfTheLook() {
        twoTeams();
        // Expected target: Bob's eye height 64 + 1.62 = 65.62, pushed 10 blocks along a look
        // facing +Z, so z = 30 + 10 = 40; the distance 30.00 is measured feet to feet from Ann at
        // the origin.
        assertHas(play("cmd Ann teams start 1 500", "move Bob 0 64 30", "click Ann", "show Ann"),
                "[show Ann] inventory [1 COMPASS \"[ManHunt++]Tracking Bob, distance 30.00\" unbreakable]",
                "compass target world 0.00 65.62 40.00");
    }

    @Test
    void compassFallsBackOrRefuses() {
        twoTeams();
        play("join Cid", "cmd Cid teams join hiders", "cmd Ann teams start 1 500", "move Bob 0 64 30", "move Cid 0 64 -10");
        // Cid at 10 blocks is chosen over Bob at 30, so the nearest hider is tracked.
        assertHas(play("click Ann", "show Ann"), "Tracking Cid, distance 10.00");
        // With no hiders left and no arena set, the click only gets a refusal.
        assertHas(play("cmd Bob teams leave", "cmd Cid teams leave", "click Ann"), "[Ann] [ManHunt++]No area set yet either!");
        // With the arena set at z 5 and Ann back at 0, the compass points at the arena spot
        // itself, with no eye height or look offset, 5.00 away.
        assertHas(play("move Ann 0 64 5", "cmd Ann teams setArena", "move Ann 0 64 0", "click Ann", "show Ann"),
                "[Ann] [ManHunt++]There is no one on the hiders team!", "Tracking arena, distance: 5.00", "compass target world 0.00 64.00 5.00");
        assertHas(play("cmd Ann teams leave", "click Ann"), "[Ann] [ManHunt++]You are not in a team yet!");
    }

    @Test
    void compassInTheNetherSetsALodestone() {
        twoTeams();
        // In the Nether the lodestone sits at Bob's eye, 0 65.62 30, without the 10-block look
        // offset seen in the overworld.
        assertHas(play("cmd Ann teams start 1 500", "move Bob 0 64 30", "portal Bob", "portal Ann", "click Ann", "show Ann"),
                "Tracking Bob, distance 30.00\" unbreakable lodestone world_nether 0.00 65.62 30.00]");
    }

    @Test
    void hiderPortalIsTrackedUntilTheHiderLeavesTheNether() {
        twoTeams();
        // Bob is in the Nether and Ann is not, so she tracks where Bob's portal was, 30.00 away.
        assertHas(play("cmd Ann teams start 1 500", "move Bob 0 64 30", "portal Bob", "click Ann", "show Ann"),
                "Tracking Bob's portal, distance 30.00", "compass target world 0.00 64.00 30.00");
        // Back in the overworld the portal is forgotten; Bob then enters the Nether off his team.
        String out = play("portal Bob", "cmd Bob teams leave", "portal Bob", "cmd Bob teams join hiders", "click Ann", "show Ann");
        assertLacks(out, "portal");
        // Bob entered the Nether while on no team, so no portal was remembered and the distance
        // reads Infinity.
        assertHas(out, "Tracking Bob, distance Infinity");
    }

    @Test
    void teamChatReachesTeammatesOnly() {
        twoTeams();
        String out = play("join Cid", "cmd Cid teams join hunters", "chat Ann hi");
        assertHas(out, "[Cid] [hunters] Ann>> hi", "[Ann] [hunters] Ann>> hi");
        // Bob, a hider, must not see hunter chat, and the plain public form <Ann> must not appear.
        assertLacks(out, "[Bob] [hunters]", "<Ann>");
        // Dan has no team, so his chat goes to everyone.
        assertHas(play("join Dan", "chat Dan yo"), "[all] <Dan> yo");
    }

    @Test
    void hidersFarApartAreWeakened() {
        play("join Bob", "join Cid", "cmd Bob teams join hiders", "cmd Cid teams join hiders");
        // At 40 blocks apart no effect is given and at 41 both hiders are weakened, so the limit
        // lies between the two.
        assertHas(play("move Cid 40 64 0", "show Bob"), "effects []");
        assertHas(play("move Cid 41 64 0", "show Bob", "show Cid"), "[show Bob] compass target null, effects [WEAKNESS]",
                "[show Cid] compass target null, effects [WEAKNESS]");
        // One wait later, after Cid went to the Nether and Bob moved, Bob is still weakened.
        assertHas(play("wait 1", "portal Cid", "move Bob 0 64 0", "show Bob"), "[show Bob] compass target null, effects [WEAKNESS]");
    }

    @Test
    void friendlyFireIsCancelledOnlyDuringAGame() {
        twoTeams();
        String out = play("join Cid", "cmd Cid teams join hunters", "hit Cid Ann 5", "show Ann");
        // Before the game, teammate Cid's hit lands: 20 - 5 = 15.
        assertHas(out, "health 15.0");
        assertLacks(out, "cheeky");
        play("cmd Ann teams start 1 500");
        // During the game the same hit is cancelled and Ann is told, so her health stays 20.
        assertHas(play("hit Cid Ann 5", "show Ann"), "[Ann] [ManHunt++]Cid the cheeky devil tried to hit you!", "health 20.0");
        assertHas(play("hit Bob Ann 5", "show Ann"), "health 15.0");
    }

    @Test
    void hidersShareTwoFreeDeathsThenTurnHunter() {
        twoTeams();
        play("join Cid", "cmd Cid teams join hiders", "cmd Ann teams start 1 500");
        // A teammate's lethal hit is cancelled during the game, so it costs no free death.
        assertLacks(play("hit Cid Bob 25"), "free");
        // 5 then 25 damage: the second is lethal with 15 left, uses the first of two shared free
        // deaths and restores health to 20.
        assertHas(play("damage Bob 5", "damage Bob 25", "show Bob"), "[all] [ManHunt++]Bob used up a 'free' death. 1/2 remain.", "health 20.0");
        String out = play("damage Bob 25", "damage Bob 1");
        // The second free death leaves 0/2; the following 1 damage is not lethal, so no
        // elimination yet.
        assertHas(out, "0/2 remain.");
        assertLacks(out, "eliminated");
        // The next lethal damage eliminates Bob and moves him to the hunters, as the members list
        // shows.
        assertHas(play("damage Bob 25"), "[all] [ManHunt++]Bob was eliminated! Is now a hunter");
        assertHas(play("cmd Ann teams members"), "[Ann] [ManHunt++][Cid]\n[Ann] [ManHunt++][Ann, Bob]");
    }

    @Test
    void respawnGivesACompassAndCountsTheDeath() {
        twoTeams();
        play("cmd Ann teams start 1 500");
        // Ann dies and respawns with a tracker compass; score 3 is the hunters' death count, now
        // 1.
        assertHas(play("hit Bob Ann 30", "show Ann"), "[server] Ann died", "inventory [1 COMPASS", "[show Ann] 3 Deaths: 1");
    }

    @Test
    void joinGreysAndPutsPlayersBackOrWithTheHunters() {
        twoTeams();
        assertEquals("\u00a77Bob", server.getPlayer("Bob").getDisplayName());
        // Reconnecting during a game keeps Bob with the hiders.
        assertLacks(play("cmd Ann teams start 1 500", "quit Bob", "join Bob"), "Bob joined hunters");
        String out = play("join Dan", "show Dan", "cmd Ann teams members");
        // A newcomer during a game is put with the hunters and given full saturation and a
        // compass.
        assertHas(out, "[Dan] [ManHunt++]You joined late bruh!", "[all] [ManHunt++]Dan joined hunters team!",
                "saturation 20.0", "[show Dan] inventory [1 COMPASS", "[Ann] [ManHunt++][Bob]\n[Ann] [ManHunt++][Ann, Dan]");
    }

    @Test
    void quitDuringAGameIsCalledOut() {
        twoTeams();
        play("join Cid");
        assertHas(play("quit Cid"), "[all] Cid left the game");
        // Outside a game a quit gives only the plain message; during one it is called out as well.
        assertHas(play("cmd Ann teams start 1 500", "quit Bob"), "[all] [ManHunt++]Bob left for some odd reason...");
    }
}
