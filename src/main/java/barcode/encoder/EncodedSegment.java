/*
 * Holds one segment of a row for the encoder: a start pattern, an end pattern and the scanned row.
 * A missing end pattern marks the segment as terminal. Equality and hashing use the two patterns
 * and the row, any of which may be null. The mirrored flag takes no part, so segments that differ
 * only in it are equal. Rows themselves are equal by row number.
 */
package barcode.encoder;

import barcode.common.RowData;
import com.google.zxing.oned.rss.DataCharacter;

/**
 * One segment of a row: a start pattern, an optional end pattern and the row data.
 */
final class EncodedSegment {

	private final DataCharacter startPattern;
  private final DataCharacter endPattern;
	private final RowData result;
	private final boolean mirrored;

	EncodedSegment(DataCharacter startPattern,
			DataCharacter endPattern, RowData result, boolean mirrored) {
		this.startPattern = startPattern;
		this.endPattern = endPattern;
		this.result = result;
		this.mirrored = mirrored;
	}

	DataCharacter getStartPattern() {
		return startPattern;
	}

	DataCharacter getEndPattern() {
		return endPattern;
	}

	RowData getResult() {
		return result;
	}

  public boolean isTerminal() {
    return endPattern == null;
  }

  @Override
  public String toString() {
    return "[ " + startPattern + " , " + endPattern + " : " 
        + (result == null ? "null" : result.getRowNumber()) + " ]";
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof EncodedSegment) {
      EncodedSegment that = (EncodedSegment) o;
      return equalOrNull(this.startPattern, that.startPattern) &&
          equalOrNull(this.endPattern, that.endPattern) &&
          equalOrNull(this.result, that.result);
    }
    return false;
  }

  private static boolean equalOrNull(Object first, Object second) {
    return first == null ? second == null : first.equals(second);
  }

  @Override
  public int hashCode() {
    // XOR of the three hashes, with null counted as zero, keeps segments that are equal under
    // equals hashing alike.
    return hashOrZero(startPattern) ^ hashOrZero(endPattern) ^ hashOrZero(result);
  }

  private static int hashOrZero(Object o) {
    return o == null ? 0 : o.hashCode();
  }

}
