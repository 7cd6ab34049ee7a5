/*
 * Orders files by size in bytes, smallest first; ImageCompressTask uses it to sort its compressed
 * results before sending.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.io.File;
import java.util.Comparator;

class FileLengthComparator implements Comparator<File> {

    final ImageCompressTask outer;

    FileLengthComparator(final ImageCompressTask task) {
        outer = task;
    }

    @Override
    public int compare(File f1, File f2) {
        return compareByLength(f1, f2);
    }

    public int compareByLength(File f1, File f2) {
        // The long difference is reduced to its sign, so sizes that differ by more than an int can
        // hold still compare correctly; e.g. 5000 against 300 gives 1.
        long diff = f1.length() - f2.length();
        if (diff > 0) {
            return 1;
        } else if (diff == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return true;
    }
}
