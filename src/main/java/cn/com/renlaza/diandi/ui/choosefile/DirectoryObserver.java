/*
 * Forwards every filesystem event on the watched path to its FileListLoader, ignoring the event
 * type and file name, so any change triggers a reload.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.os.FileObserver;

class DirectoryObserver extends FileObserver{

  final FileListLoader loader;

  DirectoryObserver(FileListLoader loader, String path, int mask){
    super(path, mask);
    this.loader = loader;
  }

  @Override
  public void onEvent(int event, String path)
  {
    loader.onContentChanged();
  }
}
