/*
 * Sets up the global Universal Image Loader instance. It provides a shared display option that
 * caches in memory and on disk, and a one-time configuration whose disk cache lives under
 * BaseConstants.Path.IMAGE_CACHE_PATH. Cache file names come from an MD5 name generator subclass
 * that can append the URL's last path segment. File reads go through a downloader subclass that
 * turns read failures into null. initImageLoaderConfig is the only place here that calls
 * ImageLoader init, and the library needs that call before it loads any image.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Strings;

public class ImageOptionUtils {
    /**
     * Built once when the class loads and shared by every caller of getDefaultOption, so changing
     * it affects all images displayed with it.
     */
    private static final DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions getDefaultOption()  {
        return defaultOption;
    }

    public static void initImageLoaderConfig(Context context) {
        String imageCachePath =  BaseConstants.Path.IMAGE_CACHE_PATH;
        // The second UnlimitedDiskCache argument is the reserve directory, so passing null leaves
        // no fallback location. This cache also imposes no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(imageCachePath), null,
                        new Md5FileNameGenerator() {

                            @Override
                            public String generate(String url) {
                                // Null and empty URLs are not hashed; they all get one fixed
                                // decoded name, so they map to the same cache file.
                                if (url == null || TextUtils.isEmpty(url)) {
                                    return Strings.decode("");
                                }
                                // Uri.getLastPathSegment() 获取最后的"/"后面部分
                                String pathSegment = Uri.parse(url)
                                        .getLastPathSegment();
                                String tempName = "";
                                if (pathSegment != null) {
                                    String extensionName = FileUtil
                                            .getExtensionName(pathSegment);
                                    if (extensionName != null
                                            && !extensionName.equals(pathSegment)) {
                                        tempName = super.generate(url)
                                                + Strings.decode("")
                                                + pathSegment;
                                    } else {
                                        tempName = super.generate(url)
                                                + Strings.decode("");
                                    }
                                } else {
                                    tempName = super.generate(url)
                                            + Strings.decode("");
                                }
                                return tempName;
                            }

                        }))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromFile(String imageUri,
                                                            Object extra) throws IOException {
                        // An IOException from reading a local file is swallowed, and null is
                        // returned in place of a stream, so the loader gets no stream rather than
                        // an exception.
                        try {
                            InputStream inputStream = super
                                    .getStreamFromFile(imageUri, extra);
                            return inputStream;
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
        FileUtil.hideMedia(imageCachePath);

    }
}
