/*
 * Holds one scanned row: its row number, the element counts, and two points at (left, y) and
 * (right, y). Rows compare equal and hash alike by row number alone.
 */
package barcode.common;

import com.google.zxing.ResultPoint;

public final class RowData {

	private final int rowNumber;
	private final int[] counts;
	private final ResultPoint[] points;

	public RowData(int rowNumber, int[] counts, int left, int right, int y) {
		this.rowNumber = rowNumber;
		// The counts array is stored as given, not copied, and getCounts returns that same array,
		// so a change made by either side shows in both.
		this.counts = counts;
		this.points = new ResultPoint[] { new ResultPoint(left, y),
				new ResultPoint(right, y) };
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public int[] getCounts() {
		return counts;
	}

	public ResultPoint[] getPoints() {
		return points;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof RowData) {
			RowData that = (RowData) o;
			return rowNumber == that.rowNumber;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return rowNumber;
	}

}
