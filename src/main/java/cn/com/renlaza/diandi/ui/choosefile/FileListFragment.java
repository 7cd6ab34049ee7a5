/*
 * Shows the contents of one directory as a list and reports taps to the hosting activity.
 * newInstance stores the start directory in the arguments, onCreate reads it into path, and
 * onActivityCreated starts loader 0, whose onCreateLoader builds a FileListLoader for that path.
 * onLoadFinished hands the resulting list to the inner adapter, which draws folders with a folder
 * icon and files with their formatted size. A tap on a row name goes through FileItemClickListener
 * to selectFile, which records the path and calls the Callbacks that onAttach took from the
 * activity.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<File>>
{

  /**
   * Passes the directory through the arguments Bundle so it survives fragment re-creation, where a
   * constructor parameter would be lost.
   */
  public static FileListFragment newInstance(String initialPath)
  {
    FileListFragment f = new FileListFragment();
    Bundle args = new Bundle();
    args.putString(PATH, initialPath);
    f.setArguments(args);

    return f;
  }

  /* The callback interface that all activities containing this fragment must implement */
  public interface Callbacks {
    /**
     * Called when the user selects a file.
     * 当用户选择文件时调用
     */
    public void onFileSelected(File file);
  }

  /* 回调接口 */
  private Callbacks callbacks;

  @Override
  public void onAttach(Activity activity){
    super.onAttach(activity);

    /* Assure that the activity implemented the callback interface */
    try{
      // The cast fails at attach time rather than at the first tap, and the rethrown exception
      // names the activity that lacks the interface.
      callbacks = (Callbacks)activity;
    }catch(ClassCastException e){
      throw new ClassCastException(activity.toString() + " must implement FileListFragment.Callbacks");
    }
  }

  /* The adapter displaying the list of files */
  private FileListAdapter adapter;

  private String path;

  private static final String PATH = "path";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 创建列表适配器
    adapter = new FileListAdapter(getActivity());

    // 使用指定的目录路径，或外部存储目录
    Bundle args = getArguments();
    // newInstance always sets arguments, so the external storage fallback applies only when the
    // fragment was built some other way.
    path = (args != null) ? args.getString(PATH) : Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    setEmptyText(getString(R.string.empty_directory));
    setListAdapter(adapter);
    // Shows the progress indicator instead of the list until onLoadFinished switches it back.
    setListShown(false);
    // 从加载器加载文件
    getLoaderManager().initLoader(0, null, this);
    // initLoader with id 0 reuses an existing loader after re-creation instead of starting a new
    // listing.
    super.onActivityCreated(savedInstanceState);
  }

  void selectFile(File file){
    if(file != null){
      // 跟踪选择的最后一个路径，以便在重新加载时恢复
      path = file.getAbsolutePath();
      // The loader already running keeps the path it was built with; the updated path is only used
      // when onCreateLoader runs again.
      callbacks.onFileSelected(file);
    }
  }

  @Override
  public Loader<List<File>> onCreateLoader(int id, Bundle args){
    // Reads the current path at creation time, so the directory listed is whatever selectFile last
    // recorded, or the start directory.
    return new FileListLoader(getActivity(), path);
  }

  @Override
  public void onLoadFinished(Loader<List<File>> loader, List<File> data){
    // The adapter keeps this list object itself, not a copy.
    adapter.setFiles(data);

    // Animates the list in only while the fragment is resumed; otherwise it is shown without
    // animation.
    if(isResumed()){
      setListShown(true);
    }else{
      setListShownNoAnimation(true);
    }
  }

  @Override
  public void onLoaderReset(Loader<List<File>> loader){
    // Empties the adapter so the list holds nothing from a loader that no longer exists.
    adapter.clear();
  }

  /**
   * The custom array adapter used to display the contents of the files
   */
  public class FileListAdapter extends BaseAdapter{

    /**
     * The files to display
     */
    private List<File> files = new ArrayList<File>();

    /**
     * The inflater used to inflate the Views in the UI
     */
    private final LayoutInflater inflater;

    public FileListAdapter(Context context){
      inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the data in the adapter
     */
    public void clear(){
      files.clear();
      notifyDataSetChanged();
    }

    public File getFile(int i){
      return files.get(i);
    }

    @Override
    public long getItemId(int position){
      return position;
    }

    @Override
    public int getCount(){
      return files.size();
    }

    public void setFiles(List<File> files){
      this.files = files;
      notifyDataSetChanged();
    }

    @Override
    public Object getItem(int arg0){
      return getFile(arg0);
    }

    /**
     * The state of a list item view. Use this to maintain references on views
     * so that we can quickly change the state of the views on scrolling
     */
    class ViewHolder{
      public ViewHolder(View root){
        nameView = (TextView)root.findViewById(R.id.file_explore_textview);
        sizeView = (TextView)root.findViewById(R.id.file_size_textview);
      }

      TextView nameView, sizeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
      FileListAdapter.ViewHolder holder;

      // A recycled row already carries its ViewHolder in its tag, which avoids repeating
      // findViewById while scrolling.
      if(convertView == null){
        convertView = inflater.inflate(R.layout.file_info_item_layout, null);
        holder = new FileListAdapter.ViewHolder(convertView);
        convertView.setTag(holder);
      }else{
        holder = (FileListAdapter.ViewHolder)convertView.getTag();
      }

      final File file = getFile(position);

      holder.nameView.setText(file.getName());
      int drawable = file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file;
      holder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
      //如果不是目录，同时显示文件体积
      if(!file.isDirectory()){
        holder.sizeView.setVisibility(View.VISIBLE);

        holder.sizeView.setText(formatSize(file));
      }else{
        holder.sizeView.setVisibility(View.GONE);
      }
      // A new listener is attached on every bind because a recycled row must point at the file it
      // now shows, not the one it showed before.
      holder.nameView.setOnClickListener(new FileItemClickListener(FileListFragment.this, file));

      return convertView;
    }

    /**
     * 格式化文件体积
     */
    private String formatSize(File file){
      // Chooses the unit by thresholds: below 1024 bytes as B, below 1048576 as KB, otherwise as
      // MB. For example, 1536 bytes gives 1536 / 1024 = 1.5, which formats as "1.50KB".
      String fileSizeString = "";
      if(file.isDirectory()){
        fileSizeString = "";
      }else{
        long fileSize = file.length();
        // The "#.00" pattern always prints two decimals, so 500 bytes becomes "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        // 当文件大小小于1KB时（1024字节）就只使用B结尾
        if(fileSize < 1024){
          // Zero is handled separately because "#.00" would print it as ".00" with no leading
          // digit.
          if(fileSize > 0){
            fileSizeString = df.format(fileSize) + "B";
          }else{
            // 当文件大小为0B时就将"0B"赋给fileSizeString
            fileSizeString = "0B";
          }
          // 当文件大小不小于1KB同时小于1MB时（1048,576字节）
        }else if(fileSize < 1048576){
          // size较大，以KB为单位
          // 使用DecimalFormat类确保始终显示在小数点后两位的状态
          fileSizeString = df.format(fileSize / 1024.0f) + "KB";
          // 当文件大小不小于1MB时
        }else{
          // size较大，以MB为单位
          fileSizeString = df.format(fileSize / 1024.0f / 1024.0f) + "MB";
        }
      }
      return fileSizeString;
    }
  }
}
