/*
 * Keeps a score table sorted from highest to lowest and stores it in the record store "nvzb.hsc",
 * one record per entry holding a UTF name followed by an int score. The constructor loads the
 * store and falls back to placeholder entries. submitScore ranks a finished score under the name
 * the name form currently holds, and saveEntries must be called to write the table back. paint
 * centres the table on screen and highlights rows whose name matches the player's.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class HighScores {
	
	private Vector entries;
	private Font font;
	private int width;
	private int height;
	private NameEntryForm nameForm;
	
	public HighScores(NameEntryForm nameEntryForm,int scrwidth, int scrheight, Font f) {
		nameForm = nameEntryForm;
		font = f;
		width = scrwidth;
		height = scrheight;
		entries = new Vector();
		// Any failed record makes loadEntries return false, not only an empty store, and then even
		// the entries it did read are replaced by six zero-score placeholders.
		if(!loadEntries() || count() <= 0) {
			resetEntries();
		}
	}
	
	private void resetEntries() {
		entries.removeAllElements();
		entries.addElement(new
				ScoreEntry("Noname",0));
		entries.addElement(new
				ScoreEntry("Noname",0));
		entries.addElement(new
				ScoreEntry("Noname",0));
		entries.addElement(new
				ScoreEntry("Noname",0));
		entries.addElement(new
				ScoreEntry("Noname",0));
		entries.addElement(new
				ScoreEntry("Noname",0));
	}
	
	/**
	 * Rebuilds the list from scratch by passing each record through insertEntry, so the result is
	 * sorted by score whatever order the enumeration yields; returns false if any step failed.
	 */
	private boolean loadEntries() {
		RecordStore rs = null;
		RecordEnumeration re = null;
		boolean success = true;
		
		try {
			rs = RecordStore.openRecordStore("nvzb.hsc",true);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		}
		try{
			re = rs.enumerateRecords(null, null, false);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			success = false;
		}
		
		entries.removeAllElements();
		
		try{
			while (re.hasNextElement()) {
				int id = re.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(id));
				DataInputStream dis = new DataInputStream(bais);
				
				try {
					// Read order must mirror saveEntries: name first, then score.
					insertEntry(new ScoreEntry(dis.readUTF(),dis.readInt()));
				} catch (EOFException e) {
					System.out.println(e);
					e.printStackTrace();
					success = false;
				}
			}
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			success = false;
		}
		re.destroy();
		try {
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	/**
	 * Deletes every existing record and then adds one record per entry, so the store mirrors the
	 * in-memory list instead of accumulating old records.
	 */
	public final void saveEntries() {
		RecordStore rs = null;
		RecordEnumeration re = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		int id = 0;
		
		try {
			rs = RecordStore.openRecordStore("nvzb.hsc", true);
		} catch (RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
			return;
		}
		
		try {
			re = rs.enumerateRecords(null, null, false);
		} catch(RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		
		try {
			while(re.hasNextElement()) {
				id = re.nextRecordId();
				try {
					rs.deleteRecord(id);
				} catch(RecordStoreException e) {
					System.out.println(e);
					e.printStackTrace();
				}
			}
		} catch(RecordStoreException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		
		for(int i = 0; i < count(); i++) {
			ScoreEntry scoreEntry = (ScoreEntry) entries.elementAt(i);
			try {
				dos.writeUTF(scoreEntry.name);
				dos.writeInt(scoreEntry.score);
				dos.flush(); 
			} catch(IOException e) {
				System.out.println(e);
				e.printStackTrace();
			}
			byte[] rec = baos.toByteArray();
			try {
				rs.addRecord(rec,0,rec.length);
				// Clearing the buffer after each add keeps each record to a single entry.
				baos.reset();
			} catch(RecordStoreException e) {
				System.out.println(e);
				e.printStackTrace();
			}
		}
		
		re.destroy();
		try {
			rs.closeRecordStore();
		} catch(RecordStoreException e){
			System.out.println(e);
			e.printStackTrace();
		}
	}
	
	private int count() {
		return entries.size();
	}
	
	/**
	 * A name already listed is replaced only when the new score is higher; otherwise the new score
	 * must beat the last entry, which it then pushes out. Example: scores 50,40,30,20,10,0 and a
	 * new name scoring 25 become 50,40,30,25,20,10 after the insert and removal, so the length
	 * stays the same.
	 */
	public final void submitScore(final int completedScore) {
		ScoreEntry newEntry = new ScoreEntry(nameForm.getPlayerName(),completedScore);
		int nameMatchIdx;
		
		if((nameMatchIdx = indexOfName()) != -1) {
			ScoreEntry listed = (ScoreEntry) entries.elementAt(nameMatchIdx);
			if(newEntry.score > listed.score) {
				entries.removeElementAt(nameMatchIdx);
				insertEntry(newEntry);
			}
		} else {
			ScoreEntry least = (ScoreEntry) entries.elementAt(count()-1);
			if(newEntry.score > least.score) {
				insertEntry(newEntry);
				entries.removeElementAt(count()-1);
			}
		}
	}
	
	/**
	 * Inserts before the first entry with a strictly lower score, so a tie lands after existing
	 * equal scores; appends when no entry is lower. Example: inserting 30 into 50,30,10 gives
	 * 50,30,30,10.
	 */
	private void insertEntry(ScoreEntry newEntry) {
		Enumeration e = entries.elements();
		ScoreEntry listed;
		
		while (e.hasMoreElements()) {
			listed = (ScoreEntry) e.nextElement();
			if(listed.score < newEntry.score) {
				entries.insertElementAt(newEntry,entries.indexOf(listed));
				return;
			}
		}
		entries.addElement(newEntry);	
	}
	
	/**
	 * Compares case-insensitively with the name form's current value and returns the first
	 * matching position, or -1.
	 */
	public final int indexOfName() {
		ScoreEntry listed;
		String name = (nameForm.getPlayerName().toUpperCase());
		
		for(int i = 0; i < count(); i++) {
			listed = ((ScoreEntry) entries.elementAt(i));
			if(name.compareTo((listed.name.toUpperCase())) == 0) {
				return i;
			}
		}
		return -1;
	}
	
	public final int topScore() {
		ScoreEntry s = (ScoreEntry) entries.elementAt(0);
		return s.score;
	}
	
	public final void paint(Graphics g) {
		String title = Strings.getString(Strings.STR_HIGH_SCORES);
		
		
		// Centres a block of count+2 lines (title, a blank line, then each entry) separated by
		// 3-pixel gaps. Example: 6 entries, font height 10, screen height 200 give 8*10 + 7*3 =
		// 101, so y = (200-101)/2 = 49.
		int y = (height - (((count() + 2) * (font.getHeight())) + (3 * ((count() + 2) - 1)))) / 2;
		g.setFont(font);
		int x = (width - font.stringWidth(title)) / 2;
		g.setColor(64, 64, 64);
		g.drawString(title, x, y,Graphics.TOP | Graphics.LEFT);
		g.setColor(128, 128, 128);
		g.drawString(title, x + 1, y + 1,Graphics.TOP | Graphics.LEFT);
		// Skips the title line, one blank line and one 3-pixel gap.
		y += (font.getHeight()) + (font.getHeight() + 3);
	

		// The fixed sample string sets the column span: names start at xname and scores are
		// right-aligned to xscore, the sample's right edge.
		String s = "Mara Jensen   9999";
		int xname = (width - font.stringWidth(s)) / 2;
		int xscore = xname + font.stringWidth(s);
		ScoreEntry se;
		String playerName = (nameForm.getPlayerName().toUpperCase());
		
		for (int i = 0; i < count(); i++) {
			se = ((ScoreEntry) entries.elementAt(i));
			// The player's own row gets a white top layer instead of grey; each text is drawn dark
			// first, then again one pixel down and right to form a shadow.
			if(playerName.compareTo((se.name.toUpperCase())) == 0) {
				g.setColor(64, 64, 64);
				g.drawString(se.name, xname, y,Graphics.TOP | Graphics.LEFT);
				g.setColor(255,255,255);
				g.drawString(se.name, xname + 1, y + 1,Graphics.TOP | Graphics.LEFT);
				String scrstr = Integer.toString(se.score);
				g.setColor(64, 64, 64);
				g.drawString(scrstr, xscore - font.stringWidth(scrstr), y,Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 255, 255);
				g.drawString(scrstr, (xscore - font.stringWidth(scrstr)) + 1, y + 1,Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(64, 64, 64);
				g.drawString(se.name, xname, y,Graphics.TOP | Graphics.LEFT);
				g.setColor(128, 128, 128);
				g.drawString(se.name, xname + 1, y + 1,Graphics.TOP | Graphics.LEFT);
				String scrstr = Integer.toString(se.score);
				g.setColor(64, 64, 64);
				g.drawString(scrstr, xscore - font.stringWidth(scrstr), y,Graphics.TOP | Graphics.LEFT);
				g.setColor(128, 128, 128);
				g.drawString(scrstr, (xscore - font.stringWidth(scrstr)) + 1, y + 1,Graphics.TOP | Graphics.LEFT);
			}
			y += (font.getHeight() + 3);
		}
	}
}
