/*
 * Plays level one through the emulated phone, then tests the sprites the level uses on their own,
 * with blank images and hand-fed update times. levelPlays goes through the banner, the doors, a
 * zombie shot, a friend shot with its warning, pause, leaving for the menu and resuming. It ends
 * by checking the door column at a later level. The sprite tests step update by exact
 * milliseconds, so each assertion marks a timing boundary. sheet only makes a blank image of a
 * given size.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** A new game and a level played; then the sprite rules the level rests on. */
public class PlayTest {
	static ZombieGameScreen game;

	@BeforeClass
	public static void toMenu() {
		game = Phone.toMenu("Ann");
	}

	@Test
	public void levelPlays() {
		Phone.choose(1);
		Phone.waitFor("level banner", () -> Phone.state() == 3);
		long banner = System.currentTimeMillis();
		Phone.waitFor("play", () -> Phone.state() == 4);
		// The level banner stays for at least 2900 ms before play begins.
		assertTrue(System.currentTimeMillis() - banner >= 2900);
		LoopScreen doors = (LoopScreen) Phone.get(game, "doors");
		TitleScreen targets = (TitleScreen) Phone.get(game, "targets");
		Phone.waitFor("doors open", () -> Phone.state() == 4 && Phone.get(doors, "row").equals(2));
		Phone.waitFor("doors closed", doors::isAtStart);

		Phone.waitForTarget(true);
		int phase = targets.getPhase();
		Phone.fire();
		// A zombie scores its current phase, so after this first hit the score equals the phase
		// read just before the shot.
		assertEquals(phase, game.score);
		assertEquals(9, Phone.num("ammo"));
		assertEquals(14, Phone.num("timeLeft"));
		// A hit zombie is hidden at once.
		assertFalse(targets.isVisible());

		Phone.waitForTarget(false);
		Phone.fire();
		// A friend hit counts a kill, costs a second of timeLeft and starts the warning flashing.
		assertEquals(1, Phone.num("killCount"));
		assertEquals(13, Phone.num("timeLeft"));
		FlashSprite warning = (FlashSprite) Phone.get(game, "warning");
		assertTrue(warning.isVisible());
		// A shot while the warning shows costs no time, so timeLeft stays at 13.
		Phone.fire();
		assertEquals(13, Phone.num("timeLeft"));

		// Pause toggles only on a fresh press, so the key must be seen released before the second
		// press unpauses.
		Phone.hold(Phone.POUND, () -> (Boolean) Phone.get(game, "paused"));
		Phone.waitFor("# released", () -> !(Boolean) Phone.get(game, "pauseKeyHeld"));
		Phone.hold(Phone.POUND, () -> !(Boolean) Phone.get(game, "paused"));
		Phone.hold(Phone.STAR, () -> Phone.state() == 2);
		Phone.choose(0);
		Phone.waitFor("resumed", () -> Phone.state() == 4);

		assertEquals(0, Phone.get(doors, "column"));
		// Level 13 moves the doors to column 1, where level 1 used column 0.
		Phone.startLevel(13);
		assertEquals(1, Phone.get(doors, "column"));
	}

	private static Image sheet(int width, int height) {
		return Image.createImage(width, height);
	}

	@Test
	public void doorsStepToTheLastRowPauseAndStepBack() {
		// The doors stay closed through 1000 ms and open after one more. An 81 ms step then brings
		// them to row 2, where they stay through the 500 ms pause and a further step. One more ms
		// and a step drop them to row 1, and the next step closes them. After 1001 ms closed they
		// open again.
		LoopScreen doors = new LoopScreen(game, sheet(20, 30));
		doors.setPauseDuration(500);
		doors.update(1000);
		assertTrue(doors.isAtStart());
		doors.update(1);
		assertTrue(doors.isAdvanced());
		doors.update(81);
		assertEquals(2, Phone.get(doors, "row"));
		doors.update(500);
		doors.update(81);
		assertEquals(2, Phone.get(doors, "row"));
		doors.update(1);
		doors.update(81);
		assertEquals(1, Phone.get(doors, "row"));
		doors.update(81);
		assertTrue(doors.isAtStart());
		doors.update(1001);
		assertTrue(doors.isAdvanced());
	}

	@Test
	public void shotMessageShowsOnceAfterADelay() {
		// The armed message is not running at 80 ms and runs at 81. After a second armTimer the
		// same 81 ms, and then another 81, leave it stopped, so it runs only once.
		MessageScreen players = new MessageScreen(game, sheet(10, 20));
		players.armTimer();
		players.update(80);
		assertFalse(players.isRunning());
		players.update(1);
		assertTrue(players.isRunning());
		players.armTimer();
		players.update(81);
		assertFalse(players.isRunning());
		players.update(81);
		assertFalse(players.isRunning());
	}

	@Test
	public void warningBlinksAndHidesAfterThreeSeconds() {
		FlashSprite warning = new FlashSprite(game, sheet(10, 10));
		assertFalse(warning.isVisible());
		// The flash turns off after the first 501 ms step and back on after the second. It stays
		// visible through 501 + 501 + 1998 = 3000 ms and hides at 3001.
		warning.startFlash();
		warning.update(501);
		assertFalse((Boolean) Phone.get(warning, "flashOn"));
		warning.update(501);
		assertTrue((Boolean) Phone.get(warning, "flashOn"));
		warning.update(1998);
		assertTrue(warning.isVisible());
		warning.update(1);
		assertFalse(warning.isVisible());
	}

	@Test
	public void sheetRejectsRowsAndColumnsOutsideItsImage() {
		// A 12 by 3 image gives 2-pixel cells across 6 columns. Three rows make 1-pixel cells,
		// while 4 rows, 0 rows and 13 columns are all refused. setRow and setColumn return true
		// only for an in-range change, so repeating row 2 is false. A new column count resets the
		// column to 0.
		TileSheet sheet = new TitleScreen(game, sheet(12, 3));
		assertEquals(2, sheet.getCellWidth());
		assertTrue(sheet.setRows(3));
		assertEquals(1, sheet.getCellHeight());
		assertFalse(sheet.setRows(4));
		assertFalse(sheet.setRows(0));
		assertFalse(sheet.setColumns(13));
		assertEquals(6, sheet.getColumns());
		assertTrue(sheet.setRow(2));
		assertFalse(sheet.setRow(2));
		assertFalse(sheet.setRow(3));
		assertTrue(sheet.setColumn(5));
		assertFalse(sheet.setColumn(6));
		assertFalse(sheet.setColumn(-1));
		assertTrue(sheet.setColumns(3));
		assertEquals(0, Phone.get(sheet, "column"));
	}
}
