import static org.junit.Assert.assertNull;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Quit from the menu ends the MIDlet, and the host goes back to its launcher. */
public class QuitTest {

	@Test
	public void quitEndsTheMidlet() {
		ZombieGameScreen game = Phone.toMenu("Ann");
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Item 7 is Quit. The host then shows its launcher and the game clears gameThread.
		Phone.choose(7);
		Phone.waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertNull(Phone.get(game, "gameThread"));
	}
}
