/*
 * Two-row tilesheet that stays on row 0 until armTimer is called, switches to row 1 after one
 * frame duration, then returns to row 0 after another. Example with the default 80 ms: after
 * arming, isRunning turns true once more than 80 ms have passed and false again more than 80 ms
 * after that.
 */
import javax.microedition.lcdui.Image;

final class MessageScreen extends TileSheet {

	private boolean pendingRestart;
	
	/**
	 * The Constructor(s)
	 */	
		public MessageScreen() {
			rows = 2;
			columns = 1;
			row = 0;
			column = 0;
			cellHeight = 1;
			cellWidth = 1;
		}

		/**
		 * Constructor for when we have a valid game.
		 * @param g the game.
		 * @param hsImg the image used for the tilesheet.
		 */
		public MessageScreen(ZombieGameScreen g, Image hsImg) {
			game = g;
			setPosition(0, 0);
			setImage(hsImg);
			setElapsed(0);
			setDuration(80);                        
			setRows(2);
			setColumns(1);
			setRow(0);
			setColumn(0);
			setVisible(true);
		}       
	
	/**
	 * MessageScreen event handlers...
	 */
		public final void reset() {
			setDuration(80);
			row = 0;
			elapsed = 0;
			setVisible(true);
			pendingRestart = false;
		}

		/**
		 * Arming while on row 1 is ignored, so a running cycle cannot be restarted.
		 */
		public final void armTimer() {
			if (row == 0) {
				pendingRestart = true;
				elapsed = 0;
			}
		}

		public final boolean isRunning() {
			return row == 1;
		}

		public final void update(long duration) {
			super.update(duration);

			if (row == 1) {
				elapsed += duration;
				if (elapsed > getDuration()) {
					elapsed = 0;
					row = 0;
				}
			} else if (pendingRestart) {
				elapsed += duration;
				if (elapsed > getDuration()) {
					pendingRestart = false;
					row = 1;
					elapsed = 0;
				}
			}
		}
	
}
