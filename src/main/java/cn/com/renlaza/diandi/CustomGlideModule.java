package cn.com.renlaza.diandi;

import am.h_2;
import am.i_2;

import android.content.Context;

public class CustomGlideModule implements bh.a_2
{
  @Override
  public void a(Context context, i_2 builder)
  {
    // 1024 * 1024 * 600 = 629,145,600 bytes of disk cache.
    int diskCacheSizeBytes = 1024 * 1024 * 600;
    builder.a(aq.a_2.PREFER_ARGB_8888).a(new au.f_2(context, diskCacheSizeBytes));
  }

  @Override
  public void a(Context context, h_2 glide)
  {
  }
}
