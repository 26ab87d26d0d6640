/*
 * Picks an ad loader for one request. A SourceAdLoader is built only when the source type equals a
 * fixed decoded string and the position item's ad type is 1. Every other case returns null,
 * including a null source (type becomes "") or a null item (ad type becomes -1), so callers must
 * check for null.
 */
package com.telmeno.core;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdLoadCallback;
import com.telmeno.core.adcore.core.AdRequestInfo;

import unnamed.AdSourceBase;
import unnamed.Strings;

public class AdLoaderFactory {
    public static AdLoader createLoader(Context ctx, AdSourceBase source, PositionConfigBean.PositionConfigItem item,
                                        AdRequestInfo requestInfo, AdLoadCallback callback,
                                        String sessionId) {
        String type = source != null ? source.getSourceType() : "";
        int adType = item != null ? item.getAdType() : -1;
        if (type.equals(Strings.decode("")) && adType == 1) {
            return new SourceAdLoader(ctx, source, item, requestInfo, callback, sessionId);
        }
        return null;
    }
}
