package cn.com.renlaza.diandi.ui.choosefile;

import android.content.Context;
import android.os.FileObserver;
import android.support.v4.content.AsyncTaskLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Raw AsyncTaskLoader. The Object overrides below cast to List<File> and forward to the typed
 * methods.
 */
public class FileListLoader extends AsyncTaskLoader{

  /**
   * The list of files in this directory
   */
  private List<File> files;

  /**
   * The observer for the files in this directory
   */
  private FileObserver observer;

  /**
   * The directory to list
   */
  private String path;

  @Override
  public void onCanceled(Object arg0){
    onFilesCanceled((List<File>)arg0);

  }

  @Override
  public void deliverResult(Object arg0){
    publishFiles((List<File>)arg0);

  }

  @Override
  public Object loadInBackground(){
    return loadFiles();
  }


  /**
   * Creates a new FileListLoader
   *
   * @param context The context for the loader
   * @param path    The directory to list
   */
  public FileListLoader(Context context, String path){
    super(context);
    this.path = path;
  }

  /**
   * Loads the files in the directory
   *
   * @return The files in the directory
   */
  public List<File> loadFiles(){
    // Always returns a list, which is empty when listFiles returns null because the path is not a
    // readable directory.
    List<File> files = new ArrayList<File>();

    // 要列出的目录
    final File file = new File(path);

    // 首先, 查看所有的文件夹
    File directories[] = file.listFiles(cn.com.renlaza.diandi.utilities.FileFilters.directoryFilter);
    //如果这里返回null，则路径是假的
    if(directories != null){
      // Directories come first, then the entries accepted by nonHiddenFileFilter. Each group is
      // sorted on its own.
      Arrays.sort(directories, cn.com.renlaza.diandi.utilities.FileFilters.fileComparator);
      for(File directory : directories){
        files.add(directory);
      }
    }

    //然后过滤不属于隐藏文件的文件
    File others[] = file.listFiles(cn.com.renlaza.diandi.utilities.FileFilters.nonHiddenFileFilter);
    if(others != null){
      Arrays.sort(others, cn.com.renlaza.diandi.utilities.FileFilters.fileComparator);

      for(File other : others){
        files.add(other);
      }
    }

    return files;
  }

  /**
   * 向客户发布文件列表
   */
  public void publishFiles(List<File> files){
    if(isReset()){
      // 加载器被重置。释放我们的资源。
      releaseObserver(files);
    }else{
      //缓存数据
      List<File> oldFiles = this.files;
      // The new list is cached before it is delivered, so a later onStartLoading can hand it out
      // again without reloading.
      this.files = files;

      //如果加载开始，则发布
      if(isStarted()){

        super.deliverResult(files);
      }

      // 释放旧列表的观察器
      if(oldFiles != null && oldFiles != files && !isStarted()){
        releaseObserver(oldFiles);
      }
    }
  }

  @Override
  protected void onStartLoading(){
    // 如果已经有了文件, 交付他们
    if(files != null){
      publishFiles(files);
    }

    //监听文件的变化
    if(observer == null){
      // The observer is created once per start cycle and only marks content as changed. The reload
      // happens in onStartLoading or while started.
      observer = new DirectoryObserver(this, path, FileObserver.MODIFY | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
    }
    observer.startWatching();
    // 如果内容已更改或还没有数据，则加载数据
    if(takeContentChanged() || files == null){
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading(){
    // 取消加载任务
    cancelLoad();
  }

  @Override
  protected void onReset(){
    // 确保加载任务已停止
    onStopLoading();

    // 释放我们的资源
    if(files != null){
      releaseObserver(files);
      files = null;
    }
  }

  public void onFilesCanceled(List<File> files){
    //因为不再需要列出文件，所以释放资源
    super.onCanceled(files);
    releaseObserver(files);

  }

  /**
   * Releases the resources associated with the loader
   */
  protected void releaseObserver(List<File> files){
    if (observer != null){
      observer.stopWatching();
      observer = null;
    }
  }
}
