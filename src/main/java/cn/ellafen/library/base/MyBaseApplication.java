/*
 * Configures the app-wide image loader when the process starts and closes the shared database when
 * it terminates, so each app that extends this class gets both hooks. Subclasses may override
 * createImageLoaderConfig to change how images are loaded and cached.
 */
package cn.ellafen.library.base;

import android.support.multidex.MultiDexApplication;

import com.lanvanor.energyring.database.helper.DatabaseManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

public abstract class MyBaseApplication extends MultiDexApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        createImageLoaderConfig();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        DatabaseManager.closeDatabase();
    }
    /**
     * Must finish before any ImageLoader display call, which is why onCreate runs it straight
     * after super.onCreate. LIFO order means the most recently requested images load first. The
     * disk cache lives in the app's internal cache directory and has no size cap.
     */
    protected void createImageLoaderConfig(){
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(6 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024* 1024)
                .diskCache(new UnlimitedDiscCache(getCacheDir()))
                .writeDebugLogs()
                .build();
        // Turns off the library's own logging globally, separately from the builder's
        // writeDebugLogs flag.
        L.writeDebugLogs(false);
        ImageLoader.getInstance().init(config);
    }
}
