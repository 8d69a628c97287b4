import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The host's own destroy and restart. */
public class LifecycleTest {

	@Test
	public void hostDestroyIsRefusedUnlessUnconditionalAndARestartRunsTheGame() throws Exception {
		ZombieGameScreen game = Phone.start();
		Object midlet = MIDletBridge.getCurrentMIDlet();
		// A refused conditional destroy and a new start keep the same MIDlet and screen, back on
		// the title.
		Phone.restart();
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertSame(game, Phone.display().getCurrent());
		assertEquals(1, Phone.state());
		Phone.key(Phone.FIRE);
		Phone.waitFor("name form", () -> Phone.display().getCurrent() instanceof NameEntryForm);

		// The host closes its players on destroy, and fails if one closes itself meanwhile at its
		// end; so the title's sound is let end first.
		Field players = MIDletBridge.class.getDeclaredField("players");
		players.setAccessible(true);
		List open = (List) players.get(null);
		Phone.waitFor("the title's sound to end", () -> !open.contains(game.winSound));
		Thread loop = (Thread) Phone.get(game, "gameThread");
		// The unconditional destroy must end the game loop within the ten-second join.
		MIDletBridge.getMIDletAccess().destroyApp(true);
		loop.join(10000);
		assertFalse(loop.isAlive());
	}
}
