import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start, then the name form that leads to the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@Test
	public void a_titleShowsAndFireOpensTheNameForm() {
		ZombieGameScreen game = Phone.start();
		assertSame(game, Phone.display().getCurrent());
		assertEquals(1, Phone.state());

		Phone.key(Phone.FIRE);
		Phone.waitFor("name form", () -> Phone.display().getCurrent() == Phone.get(game, "nameForm"));
	}

	@Test
	public void b_nameFormKeepsTheTypedNameOrGivesPlayer() {
		NameEntryForm form = (NameEntryForm) Phone.get(Phone.start(), "nameForm");
		Phone.enterName("Ann");
		assertEquals("Ann", form.getPlayerName());

		// An empty name gives the default Player.
		Phone.enterName("");
		assertEquals("Player", form.getPlayerName());
	}
}
