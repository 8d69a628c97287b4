/**
 * One row of the high score table: a player's name and score.
 */
final class ScoreEntry {
	final String name;
	final int score;

	/**
	 * Both fields are final, so a changed score needs a new entry.
	 */
	ScoreEntry(String name, int score) {
		this.name = name;
		this.score = score;
	}
}
