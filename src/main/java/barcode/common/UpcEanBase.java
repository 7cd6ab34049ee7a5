/*
 * Base for UPC/EAN readers built on OneDReader. It supplies per-instance scratch arrays that
 * subclasses reuse for each digit, and static helpers. One helper finds the first pattern close
 * enough to measured widths. One adjusts a counter up or down by its score. One checks whether
 * four counts have a plausible shape. The scratch arrays are created once and handed out through
 * getters, so every call on one instance works on the same buffers.
 */
package barcode.common;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class UpcEanBase extends OneDReader {
	
	private final int[] digitCounts;
	private final int[] counters;
	private final float[] scoresA;
	private final float[] scoresB;
	private final int[] oddCounts;
	private final int[] evenCounts;

	/**
	 * oddCounts and evenCounts each get half of counters, four slots apiece. The getters return
	 * these same arrays, so their contents carry over from one call to the next.
	 */
	protected UpcEanBase() {
		digitCounts = new int[4];
		counters = new int[8];
		scoresA = new float[4];
		scoresB = new float[4];
		oddCounts = new int[counters.length / 2];
		evenCounts = new int[counters.length / 2];
	}

	protected final int[] getDigitCounts() {
		return digitCounts;
	}

	protected final int[] getCounters() {
		return counters;
	}

	protected final float[] getScoresA() {
		return scoresA;
	}

	protected final float[] getScoresB() {
		return scoresB;
	}

	protected final int[] getOddCounts() {
		return oddCounts;
	}

	protected final int[] getEvenCounts() {
		return evenCounts;
	}

	/**
	 * Returns the index of the first pattern that the counters match closely enough.
	 */
	protected static int findBestMatch(
			int[] finderCounters, int[][] patterns) throws NotFoundException {

		// Patterns are tried in order, and the first whose variance is under 0.2 is returned even
		// if a later one would score lower. The 0.45 caps the variance any single element may
		// have; if no pattern qualifies, NotFoundException is thrown.
		for (int i = 0; i < patterns.length; i++) {
			float score = patternMatchVariance(finderCounters, patterns[i],
					0.45f);
			if (score < 0.2f) {
				return i;
			}
		}
		throw NotFoundException.getNotFoundInstance();
	}

	protected static int sumCounts(int[] counters) {
		int total = 0;
		for (int counter : counters) {
			total += counter;
		}
		return total;
	}

	/**
	 * Only a strictly greater score moves the choice, so on a tie the lowest index is incremented.
	 * scores must be at least as long as countersToIncrement.
	 */
	protected static void incrementMaxIndex(int[] countersToIncrement, float[] scores) {
		float lHighScore = scores[0];
		int iLHighScore = 0;
		float fScore;
		for (int i = 1; i < countersToIncrement.length; i++) {
			if ((fScore = scores[i]) > lHighScore) {
				lHighScore = fScore;
				iLHighScore = i;
			}
		}
		countersToIncrement[iLHighScore]++;
	}

	/**
	 * Mirror of incrementMaxIndex: the lowest score wins, ties go to the lowest index, and that
	 * counter is decremented.
	 */
	protected static void decrementMinIndex(int[] countersToDecrement, float[] scores) {
		float lLowScore = scores[0];
		int iLLowScore = 0;
		float fScore;
		for (int i = 1; i < countersToDecrement.length; i++) {
			if ((fScore = scores[i]) < lLowScore) {
				lLowScore = fScore;
				iLLowScore = i;
			}
		}
		countersToDecrement[iLLowScore]--;
	}

	protected static boolean isPlausibleCounts(int[] halfCounters) {
		int lSumLeft = halfCounters[0] + halfCounters[1];
		int iSumAll = lSumLeft + halfCounters[2] + halfCounters[3];
		// Example: counts {5,5,1,1} give 10/12 ≈ 0.833, inside the band, and 5 < 10 × 1, so they
		// pass. A total of zero makes the ratio NaN, every comparison false, and the result false.
		float fWeightedRatioLeft = (float) lSumLeft / iSumAll;
		return fWeightedRatioLeft >= 0.7916667f && fWeightedRatioLeft <= 0.89285713f && check(halfCounters);
	}

	// True when the largest counter is less than ten times the smallest one.
	private static boolean check(int[] halfCounters) {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int counter : halfCounters) {
			if (counter > max) {
				max = counter;
			}
			if (counter < min) {
				min = counter;
			}
		}
		return max < 10 * min;
	}

}
