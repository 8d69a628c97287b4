/**
 * Integer rectangle stored by its four edges; width and height are plain differences, so reversed
 * edges give negative sizes.
 */
public final class Bounds

{
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Bounds() {
		left = top = right = bottom = 0;
	}

	public Bounds(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	public final int width() {
		return right - left;
	}

	public final int height() {
		return bottom - top;
	}

}
