/*
 * Startup account and config steps that signal readiness to GameEngineMgr: refreshXmAccount asks
 * the UserLoginManager held by IUserService for the user, fetchConfig pulls config through
 * CommerceNetController, and login hands a WX login to the same manager.
 */
package unnamed;

import com.android.volley.Response;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.ShareToastUtils;
import com.quavonex.hongbao.view.LoginCallback;
import com.telmeno.core.CommerceNetController;
import com.telmeno.core.UserLoginManager;
import com.telmeno.core.adcore.core.AdCoreManager;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

/**
 * 账号与服务器配置
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private UserLoginManager getUserLoginManager() {
        // IUserService must already be initialised, or the manager returned here is null.
        return ModuleService.getService(IUserService.class).getUserLoginManager();
    }

    /**
     * 向 SDK 请求用户;请求结束后(无论有无用户)账号即就绪
     */
    public void refreshXmAccount() {
        getUserLoginManager().requestLogin(result -> {
            // Stored before setXmAccountReady, so the ids are in place when readiness is
            // signalled.
            AppGlobalData.xmWXUserLoginResult = result;
            AppGlobalData.xmUserId = result.getUserId();
            GameEngineMgr.getInstance().setXmAccountReady();
        }, error -> {
            ShareToastUtils.logError("refreshXmAccount failed: " + error.getMessage());
            // Failure also marks the account ready, so readiness follows any finished request.
            GameEngineMgr.getInstance().setXmAccountReady();
        });
    }

    /**
     * 拉取 SDK 配置,成功后配置就绪
     */
    public void fetchConfig(Response.Listener<JSONObject> listener) {
        new CommerceNetController(AdCoreManager.getContext()).fetchConfig(response -> {
            // Only success marks the config ready, and it does so before the caller's listener
            // runs; a failure is logged and leaves it unset.
            GameEngineMgr.getInstance().setConfigReady();
            if (listener != null) {
                listener.onResponse(response);
            }
        }, error -> ShareToastUtils.logError("fetchConfig failed: " + error.getMessage()));
    }

    /**
     * 微信登录:应用未接入微信登录服务,没有可提交的授权结果,由 SDK 报告失败
     */
    public void login(LoginCallback callback) {
        getUserLoginManager().loginWithWx(null, callback, callback);
    }
}
