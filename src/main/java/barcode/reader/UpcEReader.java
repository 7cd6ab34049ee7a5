/*
 * Decodes UPC-E rows. After the start guard it reads six digits and records in a bit mask which
 * digits used the second parity set. From that mask it recovers the leading digit and the check
 * digit. The end guard is found as a run of six unit widths. Before the check digit is verified,
 * the eight digits are expanded to their twelve-digit UPC-A form.
 */
package barcode.reader;

import com.google.zxing.common.BitArray;
import com.google.zxing.NotFoundException;

/**
 * Implements decoding of the UPC-E format.
 */
public final class UpcEReader extends x_2 {

  /**
   * The guard pattern at the end of a UPC-E barcode.
   */
  private static final int[] unitPattern = {1, 1, 1, 1, 1, 1};

  // Parity patterns of the six decoded digits; the row gives the leading digit
  // and the column gives the check digit.
  private static final int[][] parityTable = {
      { 0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25 },
      { 0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A } };

  /**
   * Scratch buffer for the four element widths of one digit, reused across rows and zeroed at the
   * start of each.
   */
  private final int[] counters;

  public UpcEReader() {
    counters = new int[4];
  }

  @Override
  protected int a(BitArray row,
                       int[] guardPatternsStart,
                       StringBuilder buff) throws NotFoundException {
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int[] patternStart = guardPatternsStart;
    // Index 1 of the guard range is its end, which is where the first digit begins.
    int rowOffset = patternStart[1];

    int lgPatternFound = 0;

    for (int x = 0; x < 6 && rowOffset < end; x++) {
      // Values of 10 or more mean the second parity set. The % 10 keeps the digit, and bit 5 − x
      // records the parity, so the first digit sets bit 5 and the sixth sets bit 0.
      int bestMatch = a(row, counters, rowOffset, e);
      buff.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        // Adding the digit's summed widths moves rowOffset to the start of the next digit.
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        lgPatternFound |= 1 << (5 - x);
      }
    }

    // Prepends the leading digit and appends the check digit, making eight digits in all.
    appendCheckDigit(buff, lgPatternFound);

    return rowOffset;
  }

  @Override
  protected int[] a(BitArray row, int rowOffset)
      throws NotFoundException {
    return a(row, rowOffset, true, unitPattern);
  }

  @Override
  protected boolean a(String s) throws bx.h_2 {
    // The check digit is verified against the UPC-A expansion of the decoded digits.
    return super.a(expandUpceToUpca(s));
  }

  private static void appendCheckDigit(StringBuilder buff, int lgPatternFound)
      throws NotFoundException {
    // The row index becomes the leading digit, inserted at the front, and the column index becomes
    // the check digit, appended. A mask found in neither row throws NotFoundException.
    for (int firstDigit = 0; firstDigit < 2; firstDigit++) {
      for (int i = 0; i < 10; i++) {
        if (lgPatternFound == parityTable[firstDigit][i]) {
          buff.insert(0, (char) ('0' + firstDigit));
          buff.append((char) ('0' + i));
          return;
        }
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  bx.a_2 b() {
    return bx.a_2.UPC_E;
  }

  /**
   * Expands a UPC-E value back into its full, equivalent UPC-A code value.
   */
  public static String expandUpceToUpca(String upce) {
    // Needs at least eight characters: the leading digit, six data digits and the check digit. The
    // last data digit picks the layout. Example: 01234565 ends in 6, so the default branch gives 0
    // + 12345 + 0000 + 6 + check 5 = 012345000065. With 01234505 the '0' branch gives
    // 012000003455.
    char[] upceChars = new char[6];
    upce.getChars(1, 7, upceChars, 0);
    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char lastChar = upceChars[5];
    switch (lastChar) {
      case '0':
      case '1':
      case '2':
        result.append(upceChars, 0, 2);
        result.append(lastChar);
        result.append("0000");
        result.append(upceChars, 2, 3);
        break;
      case '3':
        result.append(upceChars, 0, 3);
        result.append("00000");
        result.append(upceChars, 3, 2);
        break;
      case '4':
        result.append(upceChars, 0, 4);
        result.append("00000");
        result.append(upceChars[4]);
        break;
      default:
        result.append(upceChars, 0, 5);
        result.append("0000");
        result.append(lastChar);
        break;
    }
    result.append(upce.charAt(7));
    return result.toString();
  }

}
