package cn.com.renlaza.diandi.utilities;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFileFilter implements FileFilter
{

    /**
     * Accepts directories only; names starting with a dot are rejected.
     */
    @Override
    public boolean accept(File file)
    {
        String name = file.getName();
        return file.isDirectory() && !name.startsWith(".");
    }
}
