/*
 * Eager singleton whose stop empties the splash container from AppViewManager and hides it with
 * GONE; a null container is skipped.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.quavonex.hongbao.view.AppViewManager;

/**
 * 启动阶段的广告展示:游戏启动完成后关闭开屏容器
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public void stop() {
        FrameLayout splashContainer = AppViewManager.getInstance().getSplashContainer();
        if (splashContainer != null) {
            splashContainer.removeAllViews();
            splashContainer.setVisibility(View.GONE);
        }
    }
}
