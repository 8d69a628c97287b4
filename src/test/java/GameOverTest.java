/*
 * Plays two games to their end through the emulated phone, then checks the record store and the
 * screen that follows each one. The first game hits a zombie and then spends the clock on shots at
 * closed doors. Its positive score is saved, and after game over (state 5) the table (state 9)
 * shows. The second game starts with killCount preset so that one friend hit ends it. That scores
 * nothing, so game over leads straight back to the menu (state 2). stored reads the store directly
 * rather than going through the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Game over, out of bullets or at the third friend hit. */
public class GameOverTest {

	@Test
	public void gameOverSavesTheScoreThenShowsTheTableIfListedElseTheMenu() throws Exception {
		ZombieGameScreen game = Phone.toMenu("Ann");
		Phone.newGame();
		Phone.waitForTarget(true);
		Phone.fire();
		FlashSprite warning = (FlashSprite) Phone.get(game, "warning");
		LoopScreen doors = (LoopScreen) Phone.get(game, "doors");
		// The loop ends only once these shots have brought timeLeft down to zero, which ends the
		// game.
		while (Phone.num("timeLeft") > 0) {
			Phone.waitFor("a shot at a closed door", () -> !warning.isVisible() && doors.isAtStart());
			Phone.fire();
		}
		Phone.waitFor("game over", () -> Phone.state() == 5);
		assertTrue(game.score > 0);
		assertTrue(stored().contains("Ann " + game.score));
		// The table keeps exactly six rows, so the new row pushed one row out instead of adding a
		// seventh.
		assertEquals(6, stored().size());

		Phone.waitFor("table", () -> Phone.state() == 9);
		Phone.frames(300);
		assertEquals(9, Phone.state());
		Phone.key(Phone.FIRE);
		Phone.waitFor("menu", () -> Phone.state() == 2);

		Phone.enterName("Bob");
		Phone.newGame();
		// Two friend hits are already counted, so the next friend hit is the third and ends the
		// game.
		Phone.set(game, "killCount", 2);
		Phone.waitForTarget(false);
		Phone.fire();
		Phone.waitFor("game over", () -> Phone.state() == 5);
		Phone.waitFor("menu, Bob being unlisted", () -> Phone.state() == 2);
		assertEquals(0, game.score);
	}

	/** The record store's rows, each "name score". */
	static List<String> stored() throws Exception {
		List<String> rows = new ArrayList<String>();
		// The store is opened without create, so this throws if the game never wrote it.
		RecordStore rs = RecordStore.openRecordStore("nvzb.hsc", false);
		RecordEnumeration e = rs.enumerateRecords(null, null, false);
		while (e.hasNextElement()) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(e.nextRecord()));
			rows.add(in.readUTF() + " " + in.readInt());
		}
		rs.closeRecordStore();
		return rows;
	}
}
