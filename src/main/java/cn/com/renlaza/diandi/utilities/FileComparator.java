package cn.com.renlaza.diandi.utilities;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator<File>
{

    /**
     * Orders by name, ignoring case: "b.txt" comes after "A.txt".
     */
    @Override
    public int compare(File f1, File f2)
    {
        return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
    }
}
