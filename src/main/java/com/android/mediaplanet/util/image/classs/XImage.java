/*
 * Wraps the Universal Image Loader singleton in an app-level singleton that holds default display
 * options. init must run first: it configures the loader with disk and memory caches and builds
 * the default options from the three placeholder ids. Every display, loadImage and loadImageSync
 * overload without an options argument forwards to its sibling with the stored options. The
 * listener overloads translate the library's callbacks into the app's XImageLoadingListener and
 * pass on the failure's Throwable cause instead of the FailReason. The remaining methods pass
 * lifecycle and cache calls straight through to the loader.
 */
package com.android.mediaplanet.util.image.classs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.util.image.interfaces.XImageLoadingListener;
import com.android.mediaplanet.util.image.interfaces.XImageLoadingProgressListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片管理类
 *
 */
public class XImage {
    /**
     * Default options used by the overloads that take none; null until init or
     * setDisplayImageOptions assigns it.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Placeholder drawable ids; -1 tells getOptions to fall back to the built-in drawables.
     */
    private int loading = -1;
    private int urlEmpty = -1;
    private int loadError = -1;

    /**
     * Private so that the only instance is the one Sinle holds.
     */
    private XImage() {
    }

    /**
     * Holder idiom: Sinle.instance is created when Sinle is first touched here, and the JVM
     * synchronizes class initialization, so every caller gets the same single instance without
     * explicit locking.
     */
    public static XImage getInstance() {
        return Sinle.instance;
    }

    /**
     * 单例对象
     */
    private static class Sinle {
        public static XImage instance = new XImage();
    }

    /**
     * 初始化Imageloader
     */
    public void init(Context context, String dir) {
        // The loader is configured before the options are built. getOptions reads the placeholder
        // fields at this point, so the fields' values at init time decide the default
        // placeholders.
        ImageLoader.getInstance().init(getImageLoaderConfiguration(context, dir));
        // getOptions also assigns imageOptions internally; this outer assignment stores the same
        // object again.
        imageOptions = getOptions();
    }

    /**
     * 设置默认图片
     *
     * @param loading   图片加载前（等于-1用默认图片,不等于-1用设置图片,下同）
     * @param urlEmpty  图片地址为空时
     * @param loadError 图片加载失败
     */
    public void setDefaultDrawable(int loading, int urlEmpty, int loadError) {
        // Only stores the ids. The current imageOptions are not rebuilt, so the new ids take
        // effect only when getOptions runs, that is, during a later init.
        this.loading = loading;
        this.urlEmpty = urlEmpty;
        this.loadError = loadError;

    }

    /**
     * 更新显示图片的参数
     *
     * @param options DisplayImageOptions的构造对象
     */
    public void setDisplayImageOptions(DisplayImageOptions options) {
        // A null argument is ignored and the previous defaults stay in place.
        if (options != null) {
            this.imageOptions = options;
        }
    }

    //************************************************************************
    //***************************displayImage*******************************
    //************************************************************************

    /**
     * 显示图片
     *
     * @param uri       图片路径
     * @param imageView 要显示在的view
     */
    public void display(String uri, ImageView imageView) {
        display(uri, imageView, this.imageOptions);
    }

    /**
     * 显示图片
     *
     * @param uri            图片路径
     * @param imageView      要显示在的view
     * @param displayOptions 配置显示参数的对象
     */
    public void display(String uri, ImageView imageView, DisplayImageOptions displayOptions) {
        ImageLoader.getInstance().displayImage(uri, imageView, displayOptions);
    }

    /**
     * 显示图片
     *
     * @param imageUri        图片路径
     * @param imageView       要显示在的view
     * @param imageLoadingListener    显示过程中回调
     */
    public void display(String imageUri, ImageView imageView, final XImageLoadingListener imageLoadingListener) {
        display(imageUri, imageView, this.imageOptions, imageLoadingListener);
    }

    /**
     * 显示图片
     *
     * @param imageUri        图片路径
     * @param imageView       要显示在的view
     * @param displayOptions  配置显示参数的对象
     * @param imageLoadingListener    显示过程中回调
     */
    public void display(String imageUri, ImageView imageView, DisplayImageOptions displayOptions, final XImageLoadingListener imageLoadingListener) {
        // imageLoadingListener must be non-null, because each of the four callbacks is forwarded
        // to it without a check. On failure only failReason.getCause() reaches the app listener,
        // not the failure type.
        ImageLoader.getInstance().displayImage(imageUri, imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                imageLoadingListener.onLoadingStarted(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                imageLoadingListener.onLoadingFailed(uri, view, failReason.getCause());
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                imageLoadingListener.onLoadingComplete(uri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                imageLoadingListener.onLoadingCancelled(uri, view);
            }
        });
    }

    /**
     * 显示图片
     *
     * @param imageUri               图片路径
     * @param imageView              要显示在的view
     * @param imageLoadingListener   显示过程中回调
     * @param imageLoadingProgressListener  显示进度的回调
     */
    public void display(String imageUri, ImageView imageView, final XImageLoadingListener imageLoadingListener, final XImageLoadingProgressListener imageLoadingProgressListener) {
        display(imageUri, imageView, this.imageOptions, imageLoadingListener, imageLoadingProgressListener);
    }

    /**
     * 显示图片
     *
     * @param imageUri               图片路径
     * @param imageView              要显示在的view
     * @param displayOptions         配置显示参数的对象
     * @param imageLoadingListener   显示过程中回调
     * @param imageLoadingProgressListener  显示进度的回调
     */
    public void display(String imageUri, ImageView imageView, DisplayImageOptions displayOptions, final XImageLoadingListener imageLoadingListener, final XImageLoadingProgressListener imageLoadingProgressListener) {
        // Uses the same bridging as the four-argument display, plus a progress listener that
        // receives the current and total byte counts for the image; both listeners must be
        // non-null.
        ImageLoader.getInstance().displayImage(imageUri, imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                imageLoadingListener.onLoadingStarted(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                imageLoadingListener.onLoadingFailed(uri, view, failReason.getCause());
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                imageLoadingListener.onLoadingComplete(uri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                imageLoadingListener.onLoadingCancelled(uri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                imageLoadingProgressListener.onProgressUpdate(imageUri, view, current, total);
            }
        });
    }


    //************************************************************************
    //**************************** loadImage *********************************
    //************************************************************************

    /**
     * 加载图片
     *
     * @param uri                  图片路径
     * @param imageLoadingListener 图片加载回调
     */
    public void loadImage(String uri, final XImageLoadingListener imageLoadingListener) {
        loadImage(uri, this.imageOptions, imageLoadingListener);
    }

    /**
     * 加载图片
     *
     * @param uri                  图片路径
     * @param displayOptions       配置显示参数的对象
     * @param imageLoadingListener 图片加载回调
     */
    public void loadImage(String uri, DisplayImageOptions displayOptions, final XImageLoadingListener imageLoadingListener) {
        // Loads without a target view, so the view argument the library passes to these callbacks
        // is null; the decoded bitmap arrives only in onLoadingComplete.
        ImageLoader.getInstance().loadImage(uri, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                imageLoadingListener.onLoadingStarted(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                imageLoadingListener.onLoadingFailed(uri, view, failReason.getCause());
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                imageLoadingListener.onLoadingComplete(uri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                imageLoadingListener.onLoadingCancelled(uri, view);
            }
        });
    }

    //************************************************************************
    //************************* obtain bitmap bitmap **************************
    //************************************************************************

    /**
     * 获取图片
     *
     * @param uri 图片路径
     * @return bitmap 当前地址的图片
     */
    public Bitmap loadImageSync(String uri) {
        return loadImageSync(uri, this.imageOptions);
    }

    /**
     * 获取图片
     *
     * @param uri            图片路径
     * @param displayOptions 配置显示参数的对象
     * @return bitmap 当前地址的图片
     */
    public Bitmap loadImageSync(String uri, DisplayImageOptions displayOptions) {
        // Blocks the calling thread until the image is loaded and decoded, so it belongs off the
        // main thread.
        return ImageLoader.getInstance().loadImageSync(uri, displayOptions);
    }

    //************************************************************************
    //*********************************其他**********************************
    //************************************************************************

    /**
     * Resumes normal work of image loader. Immediately loads scheduled
     * display/load tasks
     */
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    /**
     * Pauses ImageLoader. All new "load&display" tasks won't be executed until
     * ImageLoader is {@link #resume() resumed}.
     */
    public void pause() {
        ImageLoader.getInstance().pause();
    }

    /**
     * Stops ImageLoader. Cancels all submitted image processing tasks (which
     * are not executing at this time). Cancels all scheduled image processing
     * tasks. All tasks waiting for execution will be cancelled. Ordered removal
     * of processing tasks will be continued. ImageLoader will return to normal
     * work after {@link #resume() resuming}.
     */
    public void stop() {
        ImageLoader.getInstance().stop();
    }

    /**
     * Destroys ImageLoader.
     */
    public void destory() {
        // After destroy, the loader must be initialized again through init before any display or
        // load call.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Clears disk and memory cache
     */
    public void clearCache() {
        // Clears the disk cache and then the memory cache; the two caches are independent, so the
        // order does not change the result.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 只清除硬盘缓存
     */
    public void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 只清除内存缓存
     */
    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }


    //************************************************************************
    //******************************内部使用*********************************
    //************************************************************************

    /**
     * Creates default configuration setting
     *
     * @param context
     * @return
     */
    private ImageLoaderConfiguration getImageLoaderConfiguration(
            Context context, String dir) {
        // A null or empty dir falls back to the relative folder "XImage/Cache". StorageUtils
        // places it under external storage when that is usable and otherwise in the app's internal
        // cache directory.
        File cacheDir = null;
        if (TextUtils.isEmpty(dir)) {
            cacheDir = StorageUtils.getOwnCacheDirectory(context, "XImage/Cache");
        } else {
            cacheDir = StorageUtils.getOwnCacheDirectory(context, dir);
        }
        // The 50 MB, 100-file LRU cache lives in cacheDir; only if it cannot be opened does an
        // unlimited cache take its place there, as the loader's own default does.
        DiskCache diskCache;
        try {
            diskCache = new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(cacheDir);
        }
        // Uses three loader threads below normal priority. LIFO serves the most recently queued
        // request first. The memory cache is 2 MB, evicts the least frequently used images, and
        // keeps one size per image because multiple sizes are denied. Downloads use a 5 s connect
        // timeout and a 30 s read timeout.
        return new ImageLoaderConfiguration.Builder(
                context)
                // 线程池内加载数量
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                .build();
    }

    /**
     * 获取图片参数
     *
     * @return
     */
    private DisplayImageOptions getOptions() {
        // Assigns imageOptions as a side effect as well as returning it. Example: with all three
        // ids left at -1, loading and failure show R.drawable.empty and an empty URI shows
        // R.mipmap.personal_img. RGB_565 uses 2 bytes per pixel instead of 4. EXACTLY_STRETCHED
        // scales to the target size and may enlarge the image. resetViewBeforeLoading clears a
        // reused view so it does not show an old image while loading.
        return imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading == -1 ? R.drawable.empty : loading)
                .showImageForEmptyUri(urlEmpty == -1 ? R.mipmap.personal_img : urlEmpty)
                .showImageOnFail(loadError == -1 ? R.drawable.empty : loadError)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .build();

    }

}
