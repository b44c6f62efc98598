package com.briritra.project.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for ImageLoader: the given placeholder (0 for none) while loading, on failure
 * and for an empty address.
 */
public class ImageLoaderUtil {
    public static DisplayImageOptions getOptionCustom(int placeholderRes) {
        return builder(placeholderRes).build();
    }

    public static DisplayImageOptions getCircleOption(int placeholderRes) {
        return builder(placeholderRes).displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder builder(int placeholderRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes).cacheInMemory(true).cacheOnDisk(true);
    }
}
