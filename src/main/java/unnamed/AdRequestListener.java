/*
 * Contract for a native ad view: bind ad data, expose its container, set clickability and two
 * flags.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 原生广告的渲染者
 */
public interface AdRequestListener {

    void bindData(BaseNativeAd<?> data);

    <T extends ViewGroup> T getAdContainer();

    void setClickable(boolean clickable);

    void setFlagE(boolean flagE);

    void setFlagF(boolean flagF);
}
