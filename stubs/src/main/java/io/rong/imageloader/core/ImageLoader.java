/* Stand-in for the Rong Cloud IM SDK's image loader (imageloader): hands on to Glide. Part of stubs/, see README. */
package io.rong.imageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        RequestOptions request = new RequestOptions();
        if (options != null) {
            request = request.skipMemoryCache(!options.cacheInMemory)
                    .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        }
        Glide.with(imageView).load(uri).apply(request).into(imageView);
    }
}
