/*
 * Holds the shared state that gates talking to the Unity game engine, and runs the one-time
 * "client ready" handshake. Four `ReadyFlag`s track the engine, account, channel and server
 * config. Their setters flip each flag once and report a stats code. The engine, account and
 * channel setters also call `runClientReadyback`, which only proceeds when all three are ready.
 * That method builds a JSON parameter string and either hands it to the game or first routes it
 * through `PassCheckActivity` for natural-traffic channels. `startCheckTimer` polls account and
 * config readiness every 200 ms for up to a minute and re-requests them when they lag.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.unity3d.player.UnityPlayer;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.ShareToastUtils;
import com.quavonex.hongbao.view.PassCheckActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例模式
 * 运行引擎管理
 */
public class GameEngineMgr {

    /**
     * Stored by `init`; messages go through the static `UnitySendMessage`, so this reference is
     * not used for sending.
     */
    private UnityPlayer unityPlayer;
    private ReadyFlag gameState; //游戏引擎是否准备好
    private ReadyFlag xmAccountState;//账号是否准备好
    private ReadyFlag xmChannelState;//游戏激活来源信息是否准备好
    private ReadyFlag configState;//服务器配置是否准备好

    private final int tickIntervalMs = 200;// 游戏准备状态检测间隔
    private final int timeoutMs = 60 * 1000;// 检测倒计时总共一分钟
    public boolean isActivityVisible = false;
    public boolean isWindowFocused = false;

    private static GameEngineMgr instance;

    /**
     * Lazily creates the single instance on first call.
     */
    public static GameEngineMgr getInstance() {
        if (instance == null) {
            instance = new GameEngineMgr();
        }
        return instance;
    }

    public void init(UnityPlayer unityPlayer) {
        this.unityPlayer = unityPlayer;
        // An existing engine flag is kept across `init` calls, so an engine that was already ready
        // stays ready. The account, channel and config flags below are always replaced, which
        // resets their readiness.
        if (gameState == null) {
            gameState = new ReadyFlag();
        }
        // A threshold of 3000 with the 200 ms tick means a refresh request is sent about every 15
        // ticks (3000 / 200) while the account or config is still missing.
        xmAccountState = new ReadyFlag(3000);
        xmChannelState = new ReadyFlag();
        configState = new ReadyFlag(3000);
        ShareToastUtils.logInfo("run step: unityPlayer");
    }

    public void sendMessageToGame(String msg) {
        // Messages sent before the engine is ready are logged and dropped, not queued.
        if (isGameReady()) {
            UnityPlayer.UnitySendMessage("NativeListenerSingleton",
                    "OnNativeListener", msg);
        } else {
            ShareToastUtils.logError("GameEngineMgr::invoke->游戏引擎还未启动");
        }
    }

    public boolean isGameReady() {
        if (gameState == null) return false;
        return gameState.ready;
    }

    public boolean isXmAccountReady() {
        if (xmAccountState == null) return false;
        return xmAccountState.ready;
    }

    public boolean isXmChannelReady() {
        if (xmChannelState == null) return false;
        return xmChannelState.ready;
    }

    public boolean isConfigReady() {
        if (configState == null) return false;
        return configState.ready;
    }

    public void onPause() {
        if (isGameReady()) {
            sendMessageToGame("xm_jsbridge_onpause()");
        }
    }

    public void onResume() {
        // Resume is forwarded only when the engine is ready and both the window-focus and
        // visibility flags, set by their setters, are true.
        if (isGameReady() && isWindowFocused && isActivityVisible) {
            sendMessageToGame("xm_jsbridge_onresume()");
        }
    }

    /**
     * 游戏引擎准备好 setGameReady(), 账号准备好 setXmAccountReady() ,游戏激活来源信息是否准备好 setXmChannelReady()调用本方法
     * 通知游戏上下文已经准备就绪
     */
    public void runClientReadyback() {
        // Config readiness is not part of this check. Whichever of the three setters runs last is
        // the one whose call gets past this test.
        if (isGameReady() && isXmAccountReady() && isXmChannelReady()) {
            ShareToastUtils.logDebug("GameEngineMgr::runClientReadyback->all ready! ");
            // If no user id arrived, the current time in milliseconds is used as a fallback id so
            // the game still gets a non-empty `userId`.
            if (TextUtils.isEmpty(AppGlobalData.xmUserId)) {
                AppGlobalData.xmUserId = System.currentTimeMillis() + "";
                ShareToastUtils.logDebug("GameEngineMgr::runClientReadyback->xmUserId 未获取到,自动生成: " + AppGlobalData.xmUserId);
            }
            // Stays empty if building the JSON throws, which makes the script
            // `xm_jsbridge_clientreadyback('')`.
            String params = "";
            JSONObject jsonObject = new JSONObject();
            try {
                //测试配置覆盖
                if (AppConfigDef.naturedebug == 1) {
                    //1.设置naturedebug=1,表示不是自然量包
                    AppGlobalData.isNatureChannel = false;

                } else if (AppConfigDef.naturedebug == 2) {
                    //2.设置naturedebug=2,表示是自然量包
                    AppGlobalData.isNatureChannel = true;
                }
                //配置填写了channeldebug时,覆盖渠道号
                if (!TextUtils.isEmpty(AppConfigDef.channeldebug)) {
                    // Debug overrides are written into the global data itself, so later readers of
                    // `isNatureChannel` and `channelCode` also see the overridden values.
                    AppGlobalData.channelCode = AppConfigDef.channeldebug;
                }

                jsonObject.put("debug", AppConfigDef.debug);
                jsonObject.put("gameid", AppConfigDef.gameId);
                jsonObject.put("gameName", AppConfigDef.gameName);
                jsonObject.put("hotupdateurl", AppConfigDef.hotUpdateUrl);
                jsonObject.put("gameserverurl", AppConfigDef.gameServerUrl);
                jsonObject.put("versionCode", AppGlobalData.versionName);
                jsonObject.put("userId", AppGlobalData.xmUserId);
                jsonObject.put("deviceId", AppGlobalData.xmDeviceId);
                jsonObject.put("channelCode", AppGlobalData.channelCode);
                jsonObject.put("isNatureChannel", AppGlobalData.isNatureChannel);
                jsonObject.put("marketingPlatform", AppGlobalData.marketingPlatform);
                // Defaults to not bound when no WeChat login result is stored.
                boolean isBindWeixinFlag = false;
                WxUserLoginResult xmWXUserLoginResult = AppGlobalData.xmWXUserLoginResult;
                if (xmWXUserLoginResult != null) {
                    isBindWeixinFlag = xmWXUserLoginResult.isBindWeixinFlag();
                }
                jsonObject.put("isBindWx", isBindWeixinFlag);
                jsonObject.put("packageName", AppGlobalData.packageName);
                jsonObject.put("oaid", AppGlobalData.OAID);
                params = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                ShareToastUtils.logError("JSONException:" + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                ShareToastUtils.logError("Exception:" + e.getMessage());
            }

            // The JSON is embedded between single quotes in a call expression that the game
            // evaluates.
            final String script = "xm_jsbridge_clientreadyback('" + params + "')";

            //自然量渠道需要拉起验证注册页面,以下channelCode除外
            if (AppGlobalData.isNatureChannel && !AppGlobalData.channelCode.equals("1")
                    && !AppGlobalData.channelCode.equals("37") && !AppGlobalData.channelCode.equals("17") && !AppGlobalData.channelCode.equals("89")) {
                //1.拉起验证注册页面
                startPassCheckActivity(script);
                //2.启动CountDownTimer,反复拉起直到PassCheckActivity出现
                new CountDownTimer(timeoutMs, tickIntervalMs) {
                    @Override
                    public void onTick(long l) {
                        //验证注册页面已至前台
                        if (PassCheckActivity.instance != null) {
                            this.cancel();
                        } else {
                            // Relaunches every 200 ms until `PassCheckActivity.instance` is set or
                            // 60 seconds pass; the script is carried in the intent, and this
                            // branch does not send it to the game directly.
                            startPassCheckActivity(script);
                        }

                    }

                    @Override
                    public void onFinish() {
                        this.cancel();
                    }
                }.start();

            } else {
                // For other channels the script goes straight to the game, then the SDK manager is
                // stopped and launch-complete code 1004 is reported.
                ShareToastUtils.logDebug("GameEngineMgr::runClientReadyback->run back:" + script);
                //非自然量渠道或者特殊渠道,直接run back:clientReadyback
                sendMessageToGame(script);
                //游戏启动完成
                SdkManager.getInstance().stop();
                StatsReporter.report(StatsEvent.category, StatsEvent.action, "1004");
            }

            //上报设备数据
            try {
                // Device data is reported in both branches, after the pass-check or direct path
                // has started.
                JSONObject jsonData = new JSONObject();
                jsonData.put("game_version", AppGlobalData.versionName);
                jsonData.put("native", AppGlobalData.isNatureChannel);
                jsonData.put("channel_code", AppGlobalData.channelCode);
                StatsReporter.reportWithData(StatsEvent.dataEvent, jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Lists which of the three flags are still false so a stalled handshake can be traced.
            ShareToastUtils.logDebug("GameEngineMgr::runClientReadyback->some data not ready! isGameReady:" + isGameReady() + "isXmAccountReady:" + isXmAccountReady() + "isXmChannelReady:" + isXmChannelReady());
        }
    }

    public void setWindowFocused(boolean windowFocused) {
        this.isWindowFocused = windowFocused;
    }

    public void setActivityVisible(boolean activityVisible) {
        this.isActivityVisible = activityVisible;
    }

    //游戏引擎准备好回调
    public void setGameReady() {
        // Creates the flag if `init` has not run yet, so an engine-ready signal arriving early is
        // not lost.
        if (gameState == null) {
            gameState = new ReadyFlag();
        }
        // The guard makes repeat calls no-ops: stats code 900 and the handshake attempt happen
        // once per flag.
        if (!gameState.ready) {
            ShareToastUtils.logDebug("GameEngineMgr::setGameReady->游戏引擎准备完毕");
            gameState.ready = true;
            StatsReporter.report(StatsEvent.category, StatsEvent.action, "900");
            runClientReadyback();
        }
    }

    //账号准备好回调
    public void setXmAccountReady() {
        // Unlike `setGameReady`, there is no null check here, so `init` must have created the flag
        // first; the same applies to the channel and config setters.
        if (!xmAccountState.ready) {
            ShareToastUtils.logDebug("GameEngineMgr::setXmAccountReady->云帆账号准备完毕");
            xmAccountState.ready = true;
            StatsReporter.report(StatsEvent.category, StatsEvent.action, "902");
            runClientReadyback();
        }
    }

    //游戏激活来源信息准备好回调
    public void setXmChannelReady() {
        if (!xmChannelState.ready) {
            ShareToastUtils.logDebug("GameEngineMgr::setXmChannelReady->云帆渠道准备完毕");
            xmChannelState.ready = true;
            StatsReporter.report(StatsEvent.category, StatsEvent.action, "903");
            runClientReadyback();
        }
    }

    //服务器配置准备好回调
    public void setConfigReady() {
        // Reports code 901 but does not trigger `runClientReadyback`, because config is not one of
        // the handshake's conditions.
        if (!configState.ready) {
            ShareToastUtils.logDebug("GameEngineMgr::setGameReady->云帆配置准备完毕");
            configState.ready = true;
            StatsReporter.report(StatsEvent.category, StatsEvent.action, "901");
        }
    }


    /**
     * 启动检查状态CountDownTimer
     */
    public void startCheckTimer() {
        // 60000 ms total with a 200 ms interval gives at most about 300 polls before `onFinish`.
        CountDownTimer timer = new CountDownTimer(timeoutMs, tickIntervalMs) {
            @Override
            public void onTick(long l) {
                // Polling stops as soon as both account and config report ready.
                boolean allReady = checkAllReady();
                if (allReady) {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                this.cancel();
            }
        };
        timer.start();
    }

    /**
     * Because of the short-circuit `&&`, `checkConfigReady` and its counter only run once the
     * account is ready, so config refreshes start only after that.
     */
    private boolean checkAllReady() {
        //判断关键数据是否已经准备好
        return checkXmAccountReady() && checkConfigReady();
    }

    /**
     * 检查账号,未准备好时按间隔重新获取
     */
    private boolean checkXmAccountReady() {
        if (isXmAccountReady()) {
            return true;
        }
        // While not ready, the counter gains one tick per poll. When it reaches the threshold, it
        // is reset and a refresh is requested. For example, at 3000 the 15th tick triggers the
        // request and counting starts again from 0.
        xmAccountState.counter += tickIntervalMs;
        if (xmAccountState.counter >= xmAccountState.threshold) {
            xmAccountState.counter = 0;
            ShareToastUtils.logDebug("GameEngineMgr::checkXMUserIdReady->重新获取云帆账号");
            ConfigManager.getInstance().refreshXmAccount();
        }
        return false;
    }

    private boolean checkConfigReady() {
        if (isConfigReady()) {
            return true;
        }
        configState.counter += tickIntervalMs;
        if (configState.counter >= configState.threshold) {
            configState.counter = 0;
            ShareToastUtils.logDebug("GameEngineMgr::checkXMUserIdReady->重新获取云帆配置");
            // Re-fetches config with a null callback; the result is expected to arrive through
            // `setConfigReady`.
            ConfigManager.getInstance().fetchConfig(null);
        }
        return false;
    }

    private void startPassCheckActivity(String script) {
        ShareToastUtils.logDebug("GameEngineMgr::startPassCheckActivity->");
        //使用AppActivity启动PassCheckActivity
        final Intent intent = new Intent(AppActivity.activity, PassCheckActivity.class);
        // `NEW_TASK` is set on the launch from the shared static `AppActivity.activity`.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // `PassCheckActivity` gets the pending ready script under the `backString` key.
        intent.putExtra("backString", script);
        AppActivity.activity.startActivity(intent);
        // Zero enter and exit animations make the repeated relaunches visually instant.
        AppActivity.activity.overridePendingTransition(0, 0);
    }

}
