import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One-cell sprite that blinks after startFlash and hides itself after 3 s.
 */
public final class FlashSprite extends TileSheet {

	/* Attributes */
	
	private boolean flashOn;
	private long flashElapsed;
	
	/**
	 * The Constructor(s)
	 */	
			/**
			 * Constructor for when we have a valid game.
			 * @param g the game.
			 * @param flashImg the image used for the flash sprite tilesheet.
			 */
			public FlashSprite(ZombieGameScreen g, Image flashImg) {

				game = g;
				setPosition(0, 0);
				/* Set the image used on the tile sheet */
				setImage(flashImg);
				/* Clear the elapsed time */
				setElapsed(0);
				/* Set the default duration between animation frames */
				setDuration(100);
				/* Hide the sprite */
				setVisible(false);     
				/* This sprite has 1 row in the animation tilesheet */
				setRows(1);
				/* Set the number of columns in the animation tilesheet */
				setColumns(1);
				/* Start the animation at the top */
				setRow(0);
				/* Start the animation at the left */
				setColumn(0);
				/* Off by default */
				flashOn = false;
			}

			/**
			 * flashElapsed is not cleared, so the first toggle can come sooner than 500 ms.
			 */
			public final void startFlash() {
				elapsed = 0;
				setVisible(true);
				setRow(0);
				setColumn(0);
				flashOn = true;
			}

			public final void update(long duration) {
				super.update(duration);

				if (!isVisible())
					return;

				elapsed += duration; 

				// Once more than 3000 ms have passed the sprite hides. Until then it switches on
				// or off each time more than 500 ms pass, giving about six phases.
				if (elapsed > 3000) {
					setVisible(false);
				} else {
					if (flashOn) {
						flashElapsed += duration;
						if (flashElapsed > 500) {
							flashElapsed = 0;
							flashOn = false;
						}
					} else {
						flashElapsed += duration;
						if (flashElapsed > 500) {
							flashElapsed = 0;
							flashOn = true;
						}
					}
				}
			}

			public final void paint(Graphics g) {
				if (!isVisible())
					return;

				if (!flashOn)
					return;

				// The clip shows just one cell. The image is shifted so the cell at column and row
				// lands at (x, y), then the clip is widened back to the whole screen.
				g.setClip(x, y, getCellWidth(), getCellHeight());
				g.drawImage(image, x - (getCellWidth() * column),
						y - (getCellHeight() * row),
						(Graphics.LEFT | Graphics.TOP));
				g.setClip(0, 0, game.getWidth(), game.getHeight());
			}
}
