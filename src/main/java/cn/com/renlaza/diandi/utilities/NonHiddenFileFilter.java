/*
 * Accepts only regular files whose names don't begin with a dot; directories and dot-files are
 * rejected.
 */
package cn.com.renlaza.diandi.utilities;

import java.io.File;
import java.io.FileFilter;

final class NonHiddenFileFilter implements FileFilter
{

    @Override
    public boolean accept(File file)
    {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}
