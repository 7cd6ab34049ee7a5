/*
 * Click handler bound to one list row. It keeps that row's File and passes it to the fragment's
 * selectFile when the row is tapped.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.view.View;

import java.io.File;

class FileItemClickListener implements View.OnClickListener{
  final FileListFragment fragment;
  final File file;

  FileItemClickListener(FileListFragment fragment, File file){
    this.fragment = fragment;
    this.file = file;
  }

  @Override
  public void onClick(View view){
    fragment.selectFile(file);
  }
}
