/*
 * Shared static instances of this package's file filters and file comparator, so callers reuse one
 * object instead of building new ones.
 */
package cn.com.renlaza.diandi.utilities;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

public class FileFilters
{

    public static FileFilter nonHiddenFileFilter = new NonHiddenFileFilter();

    public static FileFilter directoryFilter = new DirectoryFileFilter();

    public static Comparator<File> fileComparator = new FileComparator();
}
