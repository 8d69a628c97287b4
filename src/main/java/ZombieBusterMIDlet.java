import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry point of the app. It owns the single game screen and passes lifecycle calls on to it.
 */
public class ZombieBusterMIDlet  extends MIDlet {
	private ZombieGameScreen game;
	public boolean quitRequested;
	
	protected void showGame() throws MIDletStateChangeException {
		quitRequested = false;
		Display.getDisplay(this).setCurrent(game);
		game.startGame();
	}
	public void pauseApp() {}
	public void stopGame(boolean unconditional) {
		if (game != null)
			       game.stopGame();
	}

	final void quit() {
		stopGameSafely(false);
		destroyIfDone();
	}
	
	/**
	 * Takes a name with no leading slash and no extension, so "title" loads "/title.png". Returns
	 * null when loading fails, so callers must handle a null image.
	 */
	protected static Image loadImage(String imgName) {
		Image loaded = null;
		try {
			loaded = Image.createImage("/" + imgName + ".png");
		}
		catch (IOException e) {
	   System.out.println("Image " + imgName + " could not be loaded.");
		}
		return loaded;
	}
	
	public void createGame() {
		quitRequested = false;
		game = new ZombieGameScreen(this, Display.getDisplay(this));
	}
	
	/**
	 * AppState.launchState decides what happens. 0 builds a new screen and shows it, 2 shows the
	 * existing one again, and any other value leaves the display unchanged.
	 */
	protected final void startApp() throws MIDletStateChangeException {
		/* 0 builds a new game screen, 2 shows the existing one again */
		switch (AppState.launchState(this)) {
			case 0:
				createGame();
				showGame();
				break;

			case 2:
				showGame();
				break;
		}
	}

	/**
	 * AppState records the host's request before the game is stopped, so the ending game loop
	 * sees it in destroyIfDone. If shouldStop is true, throwing tells the platform the destroy
	 * request is refused.
	 */
	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		boolean refused = AppState.shouldStop(unconditional);
		stopGame(unconditional);

		if (refused) {
			throw new MIDletStateChangeException();
		}
	}

	/**
	 * Any exception from stopGame is dropped, so quit always goes on to destroyIfDone.
	 */
	public final void stopGameSafely(boolean unconditional) {
		try {
			stopGame(unconditional);
		} catch (Exception e) {
		}
	}

	/**
	 * notifyDestroyed is called only when AppState.canExit() returns false.
	 */
	public final void destroyIfDone() {
		if (!AppState.canExit()) {
			notifyDestroyed();
		}
	}
}
