import javax.microedition.lcdui.Image;

/**
 * One-row, six-column title animation whose current column encodes the phase.
 */
final class TitleScreen extends TileSheet {

	/**
	 * The Constructor(s)
	 */
		
		public TitleScreen() {

			rows = 1;
			columns = 6;
			row = 0;
			column = 0;
			cellHeight = 1;
			cellWidth = 1;
		}

		/**
		 * Constructor for when we have a valid game.
		 * @param g the game.
		 * @param titleImg the image used for the title tilesheet.
		 */
		public TitleScreen(ZombieGameScreen g, Image titleImg) {
			/* Save the game reference */
			game = g;
			/* Position the sprite */
			setPosition(0, 0);
			/* Set the image used on the tile sheet */
			setImage(titleImg);
			/* Clear the elapsed time */
			setElapsed(0);
			/* Set the default duration between animation frames */
			setDuration(80);
			/* Set the number of rows in the animation tilesheet */
			setRows(1);
			/* Set the number of columns in the animation tilesheet */
			setColumns(6);
			/* Start the animation at the top */
			setRow(0);
			/* Start the animation at the left */
			setColumn(0);
			/* Make the sprite visible */
			setVisible(true);
		}

		/**
		 * Only the time and the visibility are reset; the column stays where it was.
		 */
		public final void restart() {
			elapsed = 0;
			setVisible(true);
		}

		private boolean isFinished() {
			return column == 5;
		}

		private boolean isActive() {
			return column > 1 && column < 5;
		}

		public final boolean isIntro() {
			return column < 2;
		}

		/**
		 * Columns 0-1 give phase 0 (intro), columns 2-4 give phase 1, and column 5 gives phase 2
		 * (finished).
		 */
		public final int getPhase() {
			return (isFinished() ? 2 : (isActive() ? 1 : 0));
		}

		public final void update(long duration) {
			super.update(duration);
		}

	
	
	
}
