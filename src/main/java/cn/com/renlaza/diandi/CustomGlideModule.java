/*
 * Makes Glide prefer ARGB_8888 decoding and keep an internal disk cache of 1024 × 1024 × 600 =
 * 629,145,600 bytes, which still fits in an int. No components are registered.
 */
package cn.com.renlaza.diandi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import android.content.Context;

public class CustomGlideModule implements GlideModule
{
  @Override
  public void applyOptions(Context context, GlideBuilder builder)
  {
    int diskCacheSizeBytes = 1024 * 1024 * 600;
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888).setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
  }

  @Override
  public void registerComponents(Context context, Glide glide)
  {
  }
}
