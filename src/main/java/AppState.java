import javax.microedition.midlet.MIDlet;

/**
 * Lifecycle state of the MIDlet: new (no game screen yet), running, or stopped by the host. The
 * values are the ones launchState returns.
 */
final class AppState {
	private static final int NEW = 0;
	private static final int RUNNING = 1;
	private static final int STOPPED = 2;

	private static int state = NEW;

	private AppState() {
		// Prevents instantiation.
	}

	/**
	 * Returns 0 when new, 2 when stopped by the host and 1 while running; the first two make the
	 * state running.
	 */
	static synchronized int launchState(MIDlet midlet) {
		// Read before overwriting, so the first call after a stop reports 2 and every later call
		// reports 1.
		int launch = state;
		state = RUNNING;
		return launch;
	}

	/**
	 * Records that the host stopped the game. Only a conditional request is refused.
	 */
	static synchronized boolean shouldStop(boolean unconditional) {
		// Set even when the stop is refused, so canExit stays true until the next launchState.
		state = STOPPED;
		return !unconditional;
	}

	/**
	 * True once the host has stopped the game, since the host then handles the exit itself.
	 */
	static synchronized boolean canExit() {
		return state == STOPPED;
	}
}
