/*
 * Turns a list of segments into one BitArray row, writing each 12-bit pattern value most
 * significant bit first, in list order.
 */
package barcode.encoder;

import com.google.zxing.common.BitArray;

import java.util.List;

/**
 * Builds the bits of a row from its segments.  This class is package-private.
 */
final class RowEncoder {

	/**
	 * The size is 2n − 1 patterns, less one when the last segment is terminal. The first segment
	 * contributes only its end pattern; each later one contributes its start and, if present, its
	 * end. Example: three segments with a final end pattern give 5 × 12 = 60 bits; without it, 48.
	 * The list must be non-empty and its first segment must have an end pattern.
	 */
	static BitArray encodeSegments(List<EncodedSegment> rowSegments) {
		final int numDisplayableSegments = rowSegments.size();
		int numBarSegments = 2 * numDisplayableSegments - 1;
		boolean containsQuietZone = rowSegments.get(
				numDisplayableSegments - 1).getEndPattern() != null;
		if (!containsQuietZone) {
			numBarSegments--;
		}
		BitArray barcodeRowBin = new BitArray(numBarSegments * 12);
		int barcodeRowOffset = 0;
		int firstBarPattern = rowSegments.get(0).getEndPattern().getValue();
		// Bit j of the value goes to the current offset, with j = 11 first, so the pattern reads
		// left to right from its high bit.
		for (int j = 11; j >= 0; j--) {
			if ((1 << j) == (firstBarPattern & (1 << j))) {
				barcodeRowBin.set(barcodeRowOffset);
			}
			barcodeRowOffset++;
		}
		for (int i = 1; i < numDisplayableSegments; i++) {
			EncodedSegment segment = rowSegments.get(i);
			int barPatternInt = segment.getStartPattern().getValue();
			for (int j = 11; j >= 0; j--) {
				if ((1 << j) == (barPatternInt & (1 << j))) {
					barcodeRowBin.set(barcodeRowOffset);
				}
				barcodeRowOffset++;
			}
			if (segment.getEndPattern() != null) {
				barPatternInt = segment.getEndPattern().getValue();
				for (int j = 11; j >= 0; j--) {
					if ((1 << j) == (barPatternInt & (1 << j))) {
						barcodeRowBin.set(barcodeRowOffset);
					}
					barcodeRowOffset++;
				}
			}
		}
		return barcodeRowBin;
	}

}
