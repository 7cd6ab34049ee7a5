package barcode.common;

import bx.t_2;

public final class RowData {

	private final int rowNumber;
	private final int[] counts;
	private final t_2[] points;

	public RowData(int rowNumber, int[] counts, int left, int right, int y) {
		this.rowNumber = rowNumber;
		this.counts = counts;
		this.points = new t_2[] { new t_2(left, y),
				new t_2(right, y) };
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public int[] getCounts() {
		return counts;
	}

	public t_2[] getPoints() {
		return points;
	}

	/**
	 * Equality and hash use only the row number, so rows with equal numbers but different counts
	 * collide in sets and maps.
	 */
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
