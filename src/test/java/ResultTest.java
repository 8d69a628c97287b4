/*
 * Completes level one by leaving a single bullet, then jumps to level 20 and wins it the same way,
 * checking what follows each one. The completed level (state 6) closes the doors and leads to
 * level 2's banner with 15 bullets and 20 of timeLeft. The win sets winFlag and puts the score at
 * the top of the table under Ann's row. Scrolling credits (state 8) and then the table (state 9)
 * follow, each staying until Fire, and the test ends on the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A level's result, from "Level Completed" to the win after level 20. */
public class ResultTest {

	@Test
	public void lastZombieCompletesTheLevelAndLevelTwentyEndsInCreditsAndTable() {
		ZombieGameScreen game = Phone.toMenu("Ann");
		Phone.newGame();
		// With one bullet left, the next zombie hit is the level's last.
		Phone.set(game, "ammo", 1); // the last zombie
		Phone.waitForTarget(true);
		Phone.fire();
		Phone.waitFor("level completed", () -> Phone.state() == 6);
		assertTrue(((LoopScreen) Phone.get(game, "doors")).isAtStart());
		Phone.waitFor("level 2", () -> Phone.state() == 3 && Phone.level() == 2);
		assertEquals(15, Phone.num("ammo"));
		assertEquals(20, Phone.num("timeLeft"));

		Phone.startLevel(20);
		Phone.waitFor("level 20 playing", () -> Phone.state() == 4);
		Phone.set(game, "ammo", 1);
		Phone.waitForTarget(true);
		Phone.fire();
		Phone.waitFor("you win", () -> Phone.state() == 6);
		assertTrue((Boolean) Phone.get(game, "winFlag"));
		HighScores table = (HighScores) Phone.get(game, "highScores");
		assertEquals(0, table.indexOfName());
		assertEquals(game.score, table.topScore());

		Phone.waitFor("credits", () -> Phone.state() == 8);
		int top = Phone.num("creditsY");
		Phone.waitFor("credits scroll", () -> Phone.num("creditsY") < top - 30);
		assertEquals(8, Phone.state());
		Phone.key(Phone.FIRE);
		Phone.waitFor("table", () -> Phone.state() == 9);
		// The table stays through 300 ms of frames until Fire is pressed.
		Phone.frames(300);
		assertEquals(9, Phone.state());
		Phone.key(Phone.FIRE);
		Phone.waitFor("menu", () -> Phone.state() == 2);
	}
}
