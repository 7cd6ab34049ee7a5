package barcode.common;

/**
 * Counts combinations of element widths in a barcode.
 */
public final class BarCombinationCounter {

	/**
	 * Counts the width combinations that come before the given element widths.
	 *
	 * @param collection the element widths
	 * @param maxSum the largest width a single element may have
	 * @param noutside whether combinations without an element of width one are left out
	 */
	public static int countCombinations(int[] collection, int maxSum, boolean noutside) {
		int currIndex = 0;
		int mBins = collection.length;
		int mSum = 0;
		for (int i : collection) {
			mSum = mSum + i;
		}
		int total = 0;
		int baseBin = 0;
		// The last element is never visited, because its width follows from the sum of the others.
		while (currIndex < mBins - 1) {
			baseBin = baseBin | (1 << currIndex);
			// number of elements to the right of the current one
			final int closed_index = mBins - currIndex - 1;
			int i;
			for (i = 1; i < collection[currIndex]; i++) {
				// combinations of the remaining width over the remaining elements
				int fix = binomial(mSum - i - 1, closed_index - 1);
				if (noutside && baseBin == 0 && mSum - i - (mBins - currIndex - 1) >= mBins - currIndex - 1) {
					fix -= binomial(mSum - i - (mBins - currIndex),
							closed_index - 1);
				}
				if (mBins - currIndex - 1 > 1) {
					int internalOffset = 0;
					for (int decr = mSum - i - (mBins - currIndex - 2);
							decr > maxSum; decr--) {
						internalOffset = internalOffset +
								binomial(mSum - i - decr - 1, closed_index - 2);
					}
					// Subtracts the combinations in which one remaining element would be wider
					// than maxSum.
					fix -= (mBins - 1 - currIndex) * internalOffset;
				} else if (mSum - i > maxSum) {
					fix = fix - 1;
				}
				total = total + fix;
				baseBin = baseBin & ~(1 << currIndex);
			}
			// increment to next
			currIndex++;
			// update sum
			mSum = mSum - i;
		}
		return total;
	}

	/*
	 * Computes the binomial coefficient of n over k.
	 */
	private static int binomial(int n, int k) {
		// Divides by 1..lower while multiplying to keep intermediates small; results beyond int
		// range still overflow.
		int upper = Math.max(n - k, k);
		int lower = Math.min(n - k, k);
		int accu = 1;
		int i = 1;
		for (int j = n; j > upper; j--) {
			accu *= j;
			if (i <= lower) {
				accu /= i;
				i++;
			}
		}
		// Handle any small numbers left
		for (; i <= lower; i++) {
			accu /= i;
		}
		return accu;
	}

}
