/*
 * Keeps a copy of a segment list together with its checksum and a terminated flag.
 */
package barcode.encoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of a list of segments with a checksum and a terminated flag.
 */
final class SegmentList {

	private final List<EncodedSegment> segments;
	private final int checksum;
	private final boolean terminated;

	SegmentList(List<EncodedSegment> segments, int checksum, boolean terminated) {
		// Copying means later changes to the caller's list do not reach this object. getSegments
		// still returns the internal copy itself.
		this.segments = new ArrayList<EncodedSegment>(segments);
		this.checksum = checksum;
		this.terminated = terminated;
	}

	List<EncodedSegment> getSegments() {
		return segments;
	}

	int getChecksum() {
		return checksum;
	}

	/**
	 * Compares the segments only; the terminated flag and the checksum are ignored.
	 */
	boolean matchesSegments(List<EncodedSegment> otherSegments) {
		return this.segments.equals(otherSegments);
	}

	@Override
	public String toString() {
		return "{ " + segments + " }";
	}

	@Override
	public boolean equals(Object o) {
		// Equality and the hash use segments and terminated but not the checksum, so two lists
		// that differ only in checksum are equal.
		if (o instanceof SegmentList) {
			SegmentList that = (SegmentList) o;
			return this.segments.equals(that.getSegments()) &&
					this.terminated == that.terminated;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return segments.hashCode() ^ Boolean.valueOf(terminated).hashCode();
	}

}
