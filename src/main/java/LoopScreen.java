import javax.microedition.lcdui.Image;

/**
 * Three-row sheet that plays forward to the last row, pauses, steps back to row 0 and then plays
 * forward again.
 */
final class LoopScreen extends TileSheet { 

	private long pauseElapsed;
	private int pauseDuration;
	private boolean pausing;
	private int direction;
	private long stepDuration;
	
	/**
	 * The Constructor(s)
	 */	
	public LoopScreen() {
		rows = 3;
		columns = 2;
		row = 0;
		column = 0;
		cellHeight = 1;
		cellWidth = 1;

		pausing = false;
		pauseDuration = 3000;
		stepDuration = 1000;
		direction = 1;
	}

	/**
	 * Constructor for when we have a valid game.
	 * 
	 * @param g
	 *            the game.
	 * @param introImg
	 *            the image used for the intro tilesheet.
	 */
		public LoopScreen(ZombieGameScreen g, Image introImg) {
			game = g;
			setPosition(0, 0);
			setImage(introImg);
			setElapsed(0);
			setDuration(80); 
			setRows(3);
			setColumns(2);
			setRow(0);
			setColumn(0);
			setVisible(true);

			pausing = false;
			pauseDuration = 3000;
			stepDuration = 1000;
			direction = 1;
		}

		/**
		 * Event handlers...
		 */
		public final void restart() {
			setDuration(80);
			elapsed = 0;
			setRow(0);
			pauseElapsed = 0;
			pausing = false;
			direction = 1;
			setVisible(true);
		}

		public final boolean isAtStart() {
			return row <= 0;
		}

		public final boolean isAdvanced() {
			return row > 0;
		}

		/**
		 * The delay is in ms, compared against the time spent on the last row.
		 */
		public final void setPauseDuration(int delay) {
			pauseDuration = delay;
		}

		/**
		 * Leaving row 0 takes stepDuration (1000 ms); every other step uses the 80 ms duration.
		 */
		public final long getDuration() {
			/* While on the first row, use the longer step duration */
			return isAtStart() ? stepDuration : duration;
		}

		public final void update(long duration) {
			super.update(duration);

			if (pausing) {
				pauseElapsed += duration;

				if (pauseElapsed > pauseDuration) {
					/* Pause over, so start stepping back */
					pauseElapsed = 0;
					direction = -1;
					pausing = false;
				}
			} else {
				/* Step through the rows */
				elapsed += duration;
				if (elapsed > getDuration()) {
					/* Move one row in the current direction */
					elapsed = 0;
					// With 3 rows, row 0 goes to 1 after more than 1000 ms and 1 goes to 2 after
					// more than 80 ms. It then pauses for more than 3000 ms, steps back to 1 and
					// then 0, and turns forward again.
					row = row + direction;

					/* Check whether the last row has been reached */
					if (row >= rows - 1) {
						/* At the deepest, so start pause */
						pausing = true;
					} else if (row <= 0) {
						/* In the first state, so move forward */
						direction = 1;
					}
				}
			}
		}
}
