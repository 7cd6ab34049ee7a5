/*
 * FileFilter that keeps files whose name lacks the prefix; an empty prefix rejects every file.
 */
package app;

import java.io.File;
import java.io.FileFilter;

/**
 * 排除名称以指定前缀开头的文件
 */
final class PrefixExcludeFilter implements FileFilter {
    final String prefix;
    PrefixExcludeFilter(String prefix) { this.prefix = prefix; }
    @Override public boolean accept(File file) { return !file.getName().startsWith(prefix); }
}
