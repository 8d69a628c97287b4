import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, once per test JVM, and plays it through the
 * phone's keys and commands.
 */
final class Phone {
	static final int UP = '2', DOWN = '8', FIRE = '5', STAR = '*', POUND = '#';
	static ZombieGameScreen game;

	static ZombieGameScreen start() {
		// The host starts once per JVM. Later calls return the same screen, so all tests share one
		// game.
		if (game == null) {
			// Loads the MIDlet with the system class loader, so the casts to its classes here
			// match the running objects.
			Headless.main(new String[] {"--usesystemclassloader", "ZombieBusterMIDlet"});
			game = (ZombieGameScreen) display().getCurrent();
			waitFor("title", () -> state() == 1);
		}
		return game;
	}

	/**
	 * The host's conditional destroy, which is refused and ends the game loop, then a later start
	 * that shows the title again.
	 */
	static void restart() throws Exception {
		MIDletAccess host = MIDletBridge.getMIDletAccess();
		// Kept before the destroy so this same thread can be joined afterwards.
		Thread loop = (Thread) get(game, "gameThread");
		try {
			host.destroyApp(false);
			// Reached only if the host accepted the conditional destroy.
			throw new AssertionError("a conditional destroy is refused");
		} catch (MIDletStateChangeException refused) {
			loop.join(10000);
		}
		if (loop.isAlive()) throw new AssertionError("the game loop goes on");
		host.startApp();
		// Lets the restarted loop run 50 ms before the caller goes on.
		frames(50);
	}

	/** Starts the game, then passes the title and the name form to the menu. */
	static ZombieGameScreen toMenu(String name) {
		start();
		key(FIRE);
		waitFor("name form", () -> display().getCurrent() instanceof NameEntryForm);
		enterName(name);
		return game;
	}

	static void enterName(String name) {
		NameEntryForm form = (NameEntryForm) get(game, "nameForm");
		((TextField) form.get(0)).setString(name);
		display().commandAction((Command) get(form, "okCommand"), form);
		// The screen is checked too, since state 2 alone does not show that the form has gone.
		waitFor("menu", () -> state() == 2 && display().getCurrent() == game);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void waitFor(String what, BooleanSupplier done) {
		// One minute per wait, so a stuck game fails instead of hanging the run.
		long deadline = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
			// Yields and sleeps 5 ms between polls to leave time for the game thread.
			Thread.yield();
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	/** Waits until the game loop has run for at least the given time. */
	static void frames(long millis) {
		// Counted on the loop's lastTime, so a stalled loop never satisfies the wait.
		long start = (Long) get(game, "lastTime");
		waitFor(millis + " ms of frames", () -> (Long) get(game, "lastTime") - start >= millis);
	}

	/** A press and a release: menus act on the release. */
	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
	}

	/** Holds a key until the game loop has seen it: play acts on a key while it is down. */
	static void hold(int code, BooleanSupplier seen) {
		display().keyPressed(code);
		waitFor("key " + (char) code + " seen", seen);
		display().keyReleased(code);
	}

	/** Fires once during play, then waits until the release is seen too, or play has ended. */
	static void fire() {
		boolean[] held = (boolean[]) get(game, "playKeyHeld");
		// Index 4 of playKeyHeld is the fire key's flag.
		hold(FIRE, () -> held[4]);
		// Play may end on this shot with the flag still set, so leaving state 4 also ends the
		// wait.
		waitFor("fire released", () -> !held[4] || state() != 4);
	}

	/** Moves the menu's selection to an item and selects it. */
	static void choose(int item) {
		OptionMenu menu = (OptionMenu) get(game, "menu");
		// Moves only down and relies on the menu's wrap. Each step waits, so no press is lost.
		while (menu.selected != item) {
			int from = menu.selected;
			key(DOWN);
			waitFor("selection moved", () -> menu.selected != from);
		}
		key(FIRE);
	}

	static void newGame() {
		choose(1);
		waitFor("level 1 playing", () -> state() == 4 && level() == 1);
	}

	/** Waits until the door is wide open on a target: a zombie when zombie is true, else a friend. */
	static void waitForTarget(boolean zombie) {
		waitFor(zombie ? "a zombie" : "a friend", () -> {
			TitleScreen targets = (TitleScreen) get(game, "targets");
			// Row 2 is the doors' widest row. isIntro() is false for a zombie and true for a
			// friend. With the warning on, a shot would not count.
			return get(get(game, "doors"), "row").equals(2) && targets.isVisible() && targets.isIntro() != zombie
					&& !((FlashSprite) get(game, "warning")).isVisible();
		});
	}

	static int state() {
		return num("state");
	}

	static int level() {
		return num("level");
	}

	static int num(String field) {
		return (Integer) get(game, field);
	}

	static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class c, String name) throws NoSuchFieldException {
		// Walks up the class chain, since the field may be declared in a superclass.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Starts a level through the game's own startLevel, between two frames. */
	static void startLevel(int level) {
		try {
			Method m = ZombieGameScreen.class.getDeclaredMethod("startLevel", int.class);
			m.setAccessible(true);
			// Holds the game's lock so the level changes between two frames.
			synchronized (game) {
				m.invoke(game, level);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
