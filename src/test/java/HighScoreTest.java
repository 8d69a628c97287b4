/*
 * Checks the high score table three ways. On a new start the game reads records written straight
 * into the store, sorts them by score and shows them from menu item 3. A table built directly is
 * fed scores through the name form's playerName field to check its ordering and same-name rules.
 * Last, a record store manager that refuses every open leaves the default table, which still takes
 * scores and a save without throwing. rows reads the private entries Vector and formats it like a
 * list.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/** The high-score table, kept in the record store and shown from the menu; then its rules. */
public class HighScoreTest {

	@Test
	public void aNewStartReadsTheStoreAndTheMenuShowsTheTable() throws Exception {
		ZombieGameScreen game = Phone.start();
		// Deleting first makes the six records written below the whole store.
		RecordStore.deleteRecordStore("nvzb.hsc");
		RecordStore rs = RecordStore.openRecordStore("nvzb.hsc", true);
		String[] names = {"Cy", "Ann", "Bo", "Di", "Ed", "Fa"};
		int[] scores = {30, 70, 50, 5, 60, 1};
		for (int i = 0; i < names.length; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(names[i]);
			out.writeInt(scores[i]);
			// Each record is the name by writeUTF and then the score by writeInt, the layout
			// GameOverTest.stored reads back.
			rs.addRecord(bytes.toByteArray(), 0, bytes.size());
		}
		rs.closeRecordStore();

		// The restart makes the game read the store again; the records above were added unsorted.
		Phone.restart();
		// The name is entered in lower case, yet indexOfName finds Ann's row, so the name lookup
		// ignores case.
		Phone.toMenu("ann");
		Phone.choose(3);
		Phone.waitFor("table", () -> Phone.state() == 9);
		HighScores table = (HighScores) Phone.get(game, "highScores");
		// Sorted from highest: 70, 60, 50, 30, 5, 1.
		assertEquals("[Ann 70, Ed 60, Bo 50, Cy 30, Di 5, Fa 1]", rows(table));
		assertEquals(0, table.indexOfName());
		Phone.key(Phone.FIRE);
		Phone.waitFor("menu", () -> Phone.state() == 2);
	}

	@Test
	public void submittedScoresKeepTheTableRules() throws Exception {
		ZombieGameScreen game = Phone.start();
		RecordStore.deleteRecordStore("nvzb.hsc");
		NameEntryForm form = (NameEntryForm) Phone.get(game, "nameForm");
		HighScores table = new HighScores(form, 176, 208, Font.getDefaultFont());
		// With no store, the table starts as six Noname rows of 0.
		assertEquals("[Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0]", rows(table));

		// Ann 0 changes nothing, and Ann 30 takes the top row. ANN 20 matches that name ignoring
		// case but is lower, so it is dropped rather than added as a second row.
		submit(table, form, "Ann", 0);
		submit(table, form, "Ann", 30);
		submit(table, form, "ANN", 20);
		assertEquals("[Ann 30, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0]", rows(table));
		// ANN 40 replaces Ann 30 under the new spelling, and Bo ties at 40 but goes below it. Only
		// four of the five 10s fit, so Gu, which ties the last row, stays out.
		submit(table, form, "ANN", 40);
		submit(table, form, "Bo", 40);
		submit(table, form, "Cy", 10);
		submit(table, form, "Di", 10);
		submit(table, form, "Ed", 10);
		submit(table, form, "Fa", 10);
		submit(table, form, "Gu", 10);
		assertEquals("[ANN 40, Bo 40, Cy 10, Di 10, Ed 10, Fa 10]", rows(table));
		// Gu 11 beats the 10s, so it goes in third and Fa, the last 10, drops off.
		submit(table, form, "Gu", 11);
		assertEquals("[ANN 40, Bo 40, Gu 11, Cy 10, Di 10, Ed 10]", rows(table));
	}

	@Test
	public void aStoreThatWillNotOpenLeavesTheDefaultTable() throws Exception {
		ZombieGameScreen game = Phone.start();
		NameEntryForm form = (NameEntryForm) Phone.get(game, "nameForm");
		Common phone = (Common) MIDletBridge.getMicroEmulator();
		RecordStoreManager stores = phone.getRecordStoreManager();
		// A proxy throws RecordStoreFullException on every openRecordStore call and passes all
		// other calls to the real manager.
		phone.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {RecordStoreManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("openRecordStore")) throw new RecordStoreFullException("full");
					return method.invoke(stores, args);
				}));
		try {
			HighScores table = new HighScores(form, 176, 208, Font.getDefaultFont());
			assertEquals("[Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0]", rows(table));
			submit(table, form, "Ann", 30);
			// A save that cannot open the store must not throw, and it leaves the rows in memory
			// as they were.
			table.saveEntries();
			assertEquals("[Ann 30, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0]", rows(table));
		} finally {
			// The real manager is restored in finally so that later tests in the same JVM reach
			// the store.
			phone.setRecordStoreManager(stores);
		}
	}

	/**
	 * The table takes the player's name from the form, so it is set there before each submit.
	 */
	private static void submit(HighScores table, NameEntryForm form, String name, int score) {
		Phone.set(form, "playerName", name);
		table.submitScore(score);
	}

	private static String rows(HighScores table) {
		Vector entries = (Vector) Phone.get(table, "entries");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			ScoreEntry e = (ScoreEntry) entries.elementAt(i);
			s.append(i == 0 ? "[" : ", ").append(e.name).append(' ').append(e.score);
		}
		return s.append(']').toString();
	}
}
