/*
 * Shows the how-to-play alert; its text is looked up once, when the class is first initialised.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public final class AlertUtil {

	/**
	 * Text shown in the how-to-play alert.
	 */

	private static String alertText = Strings.getString(Strings.STR_HOW_TO_PLAY_TEXT);

	private AlertUtil()
	{
		// Prevents instantiation.
	}

	public static void showAlert(Display display)
	{
		Alert alert = new Alert(Strings.getString(Strings.STR_HOW_TO_PLAY));
		// FOREVER keeps the alert on screen until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);
		alert.setString(alertText);
		display.setCurrent(alert);
	}
}
