import javax.microedition.lcdui.Image;

/**
 * Shared sprite state. x and y hold the drawing position, and elapsed and duration count
 * milliseconds.
 */
public class SpriteBase {

	protected ZombieGameScreen game = null;
	protected int x = 0;
	protected int y = 0;
	protected boolean visible = true;
	protected long elapsed = 0;
	protected long duration = 15;
	protected Image image = null;
	
	/**
	 * Sets total elapsed duration of animation.
	 * 
	 * @param e
	 *            the total elapsed duration
	 */
	public final void setElapsed(long e) {
		elapsed = e;
	}

	/**
	 * Sets duration between frames.
	 * 
	 * @param d
	 *            the duration between animation frames
	 */
	public final void setDuration(long d) {
		duration = d;
	}

	/**
	 * Gets the duration between animation frames.
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * Sets the visibility.
	 * 
	 * @param v
	 *            the visibility flag
	 */
	public final void setVisible(boolean v) {
		visible = v;
	}

	/**
	 * Get the visibility.
	 * 
	 * @return the visibility flag
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the horizontal drawing position.
	 * 
	 * @param x
	 *            the x coordinate
	 */
	public final void setX(int x) {
		this.x = x;
	}

	/**
	 * Sets the vertical drawing position.
	 * 
	 * @param y
	 *            the y coordinate
	 */
	public final void setY(int y) {
		this.y = y;
	}

	/**
	 * Sets the drawing position.
	 * 
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 */
	public final void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}
	
	/**
	 * Advances the sprite by the given time; the base version does nothing.
	 * 
	 * @param durationMS
	 *            the elapsed time, in ms
	 */
	public void update(long durationMS) 
	{
		/* Don't do anything if we're not visible */
		if (!isVisible())
			
			return;   
	}
}
