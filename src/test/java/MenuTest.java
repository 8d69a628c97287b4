/*
 * Drives the screens reached from the menu: selection wrapping, the sound toggle, help, how to
 * play and credits. Every test shares the one game from toMenu, because Phone starts the MIDlet
 * only once per JVM. Each test ends back on the menu (state 2) so that the next one can start from
 * there. choose counts items as the menu does: 0 resume, 1 new game, 2 sound, 4 controls, 5 how to
 * play, 6 credits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/** Screens reached from the menu; each starts and ends on the menu. */
public class MenuTest {
	static ZombieGameScreen game;
	static OptionMenu menu;

	@BeforeClass
	public static void toMenu() {
		game = Phone.toMenu("Ann");
		menu = (OptionMenu) Phone.get(game, "menu");
	}

	private static void move(int key, int to) {
		Phone.key(key);
		Phone.waitFor("selection " + to, () -> menu.selected == to);
	}

	@Test
	public void selectionWrapsAndResumeIsOfferedOnlyDuringALevel() {
		Phone.enterName("Ann"); // shows the menu afresh, with no level in progress
		assertFalse(menu.zeroBased);
		assertEquals(1, menu.selected);
		// Up from 1 wraps to the last item, 7, and down from 7 wraps back to 1, never landing on
		// resume.
		move(Phone.UP, 7);
		move(Phone.DOWN, 1);

		Phone.newGame();
		// Star during play leaves for the menu. With a level in progress, the menu counts from 0
		// and selects resume.
		Phone.hold(Phone.STAR, () -> Phone.state() == 2);
		assertTrue(menu.zeroBased);
		assertEquals(0, menu.selected);
		move(Phone.UP, 7);
		move(Phone.DOWN, 0);
	}

	@Test
	public void soundToggleFlipsTheLabelAndStopsSounds() {
		String[] items = (String[]) Phone.get(game, "menuItems");
		Phone.choose(2);
		// The label names the new state, so Sound Off appears once soundOn is false.
		Phone.waitFor("sound off", () -> "Sound Off".equals(items[2]));
		assertFalse((Boolean) Phone.get(game, "soundOn"));
		Phone.choose(2);
		Phone.waitFor("sound on", () -> "Sound On".equals(items[2]));
		assertTrue((Boolean) Phone.get(game, "soundOn"));
	}

	@Test
	public void gameControlsShowUntilFire() {
		Phone.choose(4);
		Phone.waitFor("help", () -> Phone.state() == 7);
		// The help screen stays through 300 ms of frames with no key pressed, so only Fire closes
		// it.
		Phone.frames(300);
		assertEquals(7, Phone.state());
		Phone.key(Phone.FIRE);
		Phone.waitFor("menu", () -> Phone.state() == 2);
	}

	@Test
	public void howToPlayStaysUntilDismissed() {
		Phone.choose(5);
		Phone.waitFor("alert", () -> Phone.display().getCurrent() instanceof Alert);
		Alert alert = (Alert) Phone.display().getCurrent();
		assertEquals(Strings.getString(Strings.STR_HOW_TO_PLAY_TEXT), alert.getString());
		Phone.frames(300);
		assertSame(alert, Phone.display().getCurrent());
		// Dismissing through the display's command handler, as the host would, returns to the game
		// screen.
		Phone.display().commandAction(Alert.DISMISS_COMMAND, alert);
		Phone.waitFor("game screen", () -> Phone.display().getCurrent() == game);
	}

	@Test
	public void creditsScrollUntilFire() {
		Phone.choose(6);
		Phone.waitFor("credits", () -> Phone.state() == 8);
		int top = Phone.num("creditsY");
		// creditsY falls by more than 20 while the credits are shown, so the text scrolls upward.
		Phone.waitFor("scroll", () -> Phone.num("creditsY") < top - 20);
		Phone.key(Phone.FIRE);
		Phone.waitFor("menu", () -> Phone.state() == 2);
	}
}
