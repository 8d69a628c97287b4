import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form where the player types a name for the high score table. The field takes up to 11
 * characters, and "Player" is used until a name is read.
 */
public final class NameEntryForm extends Form implements CommandListener {
	private Display display;
	private ZombieGameScreen game;
	private TextField nameField;
	
	
	private Command okCommand;
	private String playerName;
	
	
	
	/**
	 * Constructor for the ui name entry form.
	 * 
	 * @param display
	 *            the game display adapter
	 */
	
	public NameEntryForm(Display display, ZombieGameScreen game) {
		/* Get the title by using the constant array */
		/* Calls the parent constructor */

		super(Strings.getString(Strings.STR_HIGH_SCORES));

		/* Setting attributes from supplied parameters */
		this.display = display;
		this.game = game;
		/* Handle commands */
		setCommandListener(this);
		/*
		 * Initialises the player name to show something while no input is yet
		 * given
		 */
		playerName = "Player";

		/* Now construct the controls */

		/* Get the prompt string from our string table */
		String prompt = Strings.getString(Strings.STR_ENTER_NAME) + ":";

		/* Create the text field */
		nameField = new TextField(prompt, "", 11, TextField.ANY);

		/* Add it to the form */
		append(nameField);

		/* Set the field text to blank, ready for input */
		clearField();

		/* Create a command for saving the name */
		okCommand = new Command(Strings.getString(Strings.STR_OK),
				Command.OK, 1);

		/* Assign okCommand to be handled by this object */
		addCommand(okCommand);
	}

	/**
	 * Command handler
	 * 
	 * @param cmd
	 *            the supplied command
	 * @param target
	 *            the calling displayable object
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 *      javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command cmd, Displayable target) {
		// Only OK is handled. The menu is prepared before the display switches back to the game.
		if (cmd == okCommand) {
			/* Save the name to the object for use by the high scores screen */
			readName();

			/* Return to the menu */
			game.showMenu();

			/* Hide the name entry form */
			display.setCurrent(game);
		}
	}

	/**
	 * Clear the name entry.
	 */
	private void clearField() {
		nameField.setString("");
	}

	/**
	 * Reads the name entry.
	 */
	private void readName() {
		// Empty input becomes "Player", so getPlayerName never returns an empty string.
		playerName = nameField.getString();

		if (playerName.length() == 0)
			playerName = "Player";
	}

	/**
	 * Returns the name from entry.
	 */
	public final String getPlayerName() {
		return playerName;
	}

}
