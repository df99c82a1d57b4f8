package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.garnera.u_smile_garnera.R;

/**
 * init must run before the ImageLoader singleton displays anything.
 */
public class ImageLoaderUtil {

  /**
   * Image loader initialization
   */
  public static void init(Context context) {
    // The application context keeps the loader singleton from holding an Activity. Disc file names
    // are MD5 hashes of the image URI.
    ImageLoaderConfiguration configuration =
        new ImageLoaderConfiguration.Builder(context.getApplicationContext())
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .memoryCache(new LRULimitedMemoryCache(getDefaultMemoryCacheSize(context))).build();

    ImageLoader.getInstance().init(configuration);
    clearMemoryCache();
  }

  /**
   * The budget is eight bytes per screen pixel. A 1080x1920 screen gives 2,073,600 * 8 =
   * 16,588,800 bytes, room for four full-screen RGB_565 bitmaps at two bytes per pixel.
   */
  private static int getDefaultMemoryCacheSize(Context context) {
    return (context.getResources().getDisplayMetrics().heightPixels
            * context.getResources().getDisplayMetrics().widthPixels)
        * 8;
  }

  public static void clearDiscCache() {
    ImageLoader.getInstance().clearDiscCache();
  }

  public static void clearMemoryCache() {
    ImageLoader.getInstance().clearMemoryCache();
  }

  /**
   * Image loaders get Options
   *
   * @return Options
   */
  public static DisplayImageOptions getDisplayImageOptions() {
    // RGB_565 drops alpha and uses half the memory of ARGB_8888.
    return new DisplayImageOptions.Builder()
        /* Displays the default icon if the image fails to load */
        .showImageOnFail(R.drawable.img_food_defuat)
        .resetViewBeforeLoading()
        .cacheInMemory()
        .cacheOnDisc()
        .displayer(new FadeInBitmapDisplayer(200))
        .showStubImage(R.drawable.ssgl_nofood)
        /* Set the picture to load display configuration */
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
  }

  /**
   * Image loaders get Options
   *
   * @return Options
   */
  public static DisplayImageOptions getDisplayHeadOptions() {
    // The later displayer call replaces the fade-in, so heads are drawn rounded and without a
    // fade.
    return new DisplayImageOptions.Builder()
        /* Displays the default icon if the image fails to load */
        .showImageOnFail(R.drawable.img_head_default)
        .resetViewBeforeLoading()
        .cacheInMemory()
        .cacheOnDisc()
        .displayer(new FadeInBitmapDisplayer(200))
        .showStubImage(R.color.transparent_background)
        /* Set the picture to load display configuration */
        .displayer(new RoundedBitmapDisplayer(360))
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
  }

  /**
   * Like the food options, but with a white placeholder while loading.
   */
  public static DisplayImageOptions getSpecialDisplayImageOptions() {
    return new DisplayImageOptions.Builder()
        /* Displays the default icon if the image fails to load */
        .showImageOnFail(R.drawable.img_food_defuat)
        .resetViewBeforeLoading()
        .cacheInMemory()
        .cacheOnDisc()
        .displayer(new FadeInBitmapDisplayer(200))
        .showStubImage(R.color.white)
        /* Set the picture to load display configuration */
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
  }
}
