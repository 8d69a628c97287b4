/*
 * Draws a vertically centred list of text items inside the given bounds and moves a selection
 * through it from latched keys. Each handled key slot is cleared, so one press acts once, and the
 * select key passes the current index to the game's menu command handler. When zeroBased is false,
 * item 0 is neither drawn nor selectable.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionMenu {

	
	private String[] items;
	private int itemCount;
	public int selected = 0;
	private Bounds bounds;
	private Font font;
	private int startY;
	public boolean zeroBased = false;

	/**
	 * Constructor for menu
	 * 
	 * @param items
	 *            the array of menu items
	 * @param num
	 *            the number of menu items
	 * @param bo
	 *            the bounds in which the menu should appear
	 * @param f
	 *            the font used to display the menu
	 */

	public OptionMenu(String[] items, int num, Bounds bo, Font f) {
		this.items = items;
		itemCount = num;
		bounds = bo;
		font = f;
		zeroBased = false;
		// Layout runs only here, while zeroBased is false, so startY keeps the one-based layout
		// even if zeroBased is changed later.
		layout();
		resetSelection();
	}

	public final void resetSelection() {
		selected = zeroBased ? 0 : 1;
	}

	private void layout()

	{
		// Height of the shown items plus 5-pixel gaps, centred in the bounds. Example, one-based
		// with 5 items, font height 12 and bounds height 100: 4*12 + 3*5 = 63, so startY =
		// (100-63)/2 = 18 before bounds.top is added.
		startY = zeroBased ? (bounds.height() - ((itemCount * font.getHeight()) + 5
				* (itemCount - 1))) / 2
				: (bounds.height() - (((itemCount - 1) * font.getHeight()) + 5
						* (itemCount - 2))) / 2;
		startY += bounds.top;
	}

	/* Key slot 4 moves the selection up, 5 moves it down and 6 selects */
	public final void handleInput(ZombieGameScreen game) {
		if (zeroBased) {
			if (game.keyLatch[4]) {
				game.keyLatch[4] = false;
				selected--;
				if (selected < 0) {
					selected = itemCount - 1;
				}
			}

			if (game.keyLatch[5]) {
				game.keyLatch[5] = false;
				selected++;
				if (selected >= itemCount) {
					selected = 0;
				}
			}

			if (game.keyLatch[6]) {
				game.keyLatch[6] = false;
				game.onMenuCommand(selected);
			}
		} else {
			if (game.keyLatch[4]) {
				game.keyLatch[4] = false;
				selected--;
				// Wraps from the first selectable item, 1, to the last.
				if (selected < 1) {
					selected = itemCount - 1;
				}
			}

			if (game.keyLatch[5]) {
				game.keyLatch[5] = false;
				selected++;
				if (selected >= itemCount) {
					selected = 1;
				}
			}

			if (game.keyLatch[6]) {
				game.keyLatch[6] = false;
				game.onMenuCommand(selected);
			}
		}
	}

	public final void paint(Graphics g) {
		int y = startY;
		for (int i = zeroBased ? 0 : 1; i < itemCount; i++) {
			int x = bounds.left
					+ ((bounds.width() - font.stringWidth(items[i])) / 2);
			g.setFont(font);

			if (i == selected) {
				g.setColor(64, 64, 64);
				g.drawString(items[i], x, y,Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 255, 255);
			} else {
				g.setColor(64, 32, 0);
				g.drawString(items[i], x, y,Graphics.TOP | Graphics.LEFT);
				g.setColor(128, 128, 128);
			}

			g.drawString(items[i], x + 1, y + 1,
					Graphics.TOP | Graphics.LEFT);

			y += font.getHeight() + 5;
		}
	}

}
