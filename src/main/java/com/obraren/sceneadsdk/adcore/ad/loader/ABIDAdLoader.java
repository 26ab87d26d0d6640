/*
 * Extends AdLoader with the bidding steps shared by loaders that take part in client-side or
 * server-to-server bidding. For S2S, loadAfterInitS2S stores the server's token, price and notify
 * URLs, fixes the source price to that price, resets the timeout and calls
 * biddingS2SGetPriceSuccess; loadADWhenS2SSuccess then starts the countdown and hands off to the
 * subclass's load. When a price comparison is decided, biddingECPMWin or biddingECPMLoss records
 * the opposing loader, computes a price in fen and calls the subclass's notify hook.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import unnamed.Strings;

import android.content.Context;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigManager;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支持客户端竞价和S2S竞价的广告加载器抽象类
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {

    /**
     * 竞价胜利时，竞价失败的广告加载器
     */
    protected AdLoader lossAdLoader;
    /**
     * 竞价失败时计算出的出价(分)
     */
    protected int winAdLoaderEcpmFen;
    /**
     * 竞价胜利时计算出的出价(分)
     */
    protected int lossAdLoaderEcpmFen;
    /**
     * 竞价失败时，竞价胜利的广告加载器
     */
    protected AdLoader winEcpmAdLoader;

    protected AdLoader compareGroupAdLoader;

    /**
     * 竞价胜利上报地址
     */
    protected String winNotifyUrl;
    /**
     * 竞价失败上报地址
     */
    protected String lossNotifyUrl;
    /**
     * S2S token
     */
    protected String s2sToken;

    /**
     * S2S场景下服务端给的出价金额，单位为元
     */
    protected Double s2sEcpm;

    /**
     * 当前广告加载器是否竞价胜利
     */
    @Deprecated
    protected boolean isBiddingSuccess;

    @Keep
    public ABIDAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adPositionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String compareGroupId) {
        super(context, adSource, adPositionConfigItem, listener, adWorkerParams, compareGroupId);
    }

    protected void loadADWhenS2SSuccess() {

        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + this.getSource().getSourceType() + Strings.decode("") + this.positionId + Strings.decode(""));

        //添加倒计时机制
        startCountTime();

        //正常加载广告;
        loadAfterInitNormalOrS2S();
    }

    @Override
    @Keep
    protected boolean isBiddingModeS2s() {
        // Every subclass reports S2S mode unless it overrides this.
        return true;
    }

    protected abstract void loadAfterInitNormalOrS2S();

    /**
     * The source price is set to the server's figure unchanged, in yuan like s2sEcpm, with none of
     * the configured markups applied.
     */
    @Keep
    protected void loadAfterInitS2S(String token, Double ecpm, String winNotifyUrl, String lossNotifyUrl) {
        this.s2sToken = token;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;
        //仅按照服务端给的价格填充
        setCurADSourceEcpmPrice(ecpm);

        //设置倒计时
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
    }

    @Keep
    @Override
    protected void biddingECPMWin(AdLoader lossAdLoader) {
        // The superclass step runs even outside bidding mode; only the bidding bookkeeping below
        // is skipped.
        super.biddingECPMWin(lossAdLoader);

        if (!isBiddingMode()) {
            return;
        }

        isBiddingSuccess = true;
        // The win path adds mode 4 and removes 8 and the loss path does the reverse, so after each
        // outcome only one of the two is set.
        addLoadMode(4);
        removeLoadMode(8);

        // Must be assigned before the price calculation, which reads it to get the runner-up's
        // price.
        this.lossAdLoader = lossAdLoader;
        lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();

        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + getSource().getSourceType() + Strings.decode("") + lossAdLoaderEcpmFen + Strings.decode(""));

        //竞价胜利,需要将金额告知服务端
        biddingWinNotifyServer();

        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + this.getSource().getSourceType() + Strings.decode("") + this.positionId + Strings.decode("") + lossAdLoaderEcpmFen);
    }

    @Keep
    protected abstract void biddingWinNotifyServer();


    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader winEcpmAdLoader) {
        super.biddingECPMLoss(winEcpmAdLoader);

        if (!isBiddingMode()) {
            return;
        }

        isBiddingSuccess = false;
        addLoadMode(8);
        removeLoadMode(4);

        this.winEcpmAdLoader = winEcpmAdLoader;
        // The winner's price in yuan is raised by the configured loss markup and converted to fen.
        winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(this.winEcpmAdLoader.getEcpmByProperty());
        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + this.winEcpmAdLoader.getEcpmByProperty() + Strings.decode("") + winAdLoaderEcpmFen + Strings.decode(""));

        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + getSource().getSourceType() + Strings.decode("") + winAdLoaderEcpmFen + Strings.decode(""));

        biddingLossNotifyServer();

        LogUtils.logd(AD_LOG_TAG, Strings.decode("") + getSource().getSourceType() + Strings.decode("") + positionId + Strings.decode("") + winAdLoaderEcpmFen);

        // After the server has been notified, the loss is also recorded as a failed load.
        loadFailStat(Strings.decode(""));
    }

    @Keep
    protected abstract void biddingLossNotifyServer();

    /**
     * 竞标胜利时计算最终竞标出价
     *
     * @return 分
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        // Example: own eCPM 10.00, runner-up 8.00, markup 0.50 and a random step of 0.03 give
        // min(9.97, 8.50) = 8.50, returned as 850 fen. With no runner-up the own eCPM is used on
        // both sides, so with a non-negative markup the result is own eCPM minus the step.
        final BigDecimal mediaPriceIncreasedWhenWinBid = GlobalConfigManager.getInstance().getMediaPriceIncreasedWhenWinBid();

        //取自身ecpm减去0.01~0.05与第二名出价加上配置加价中的较小值
        final double increaseDiff = Math.floor(Math.random() * 5.0 + 1.0) * 0.01;
        double lossAdLoaderEcpm = lossAdLoader != null ? lossAdLoader.getEcpmByProperty() : this.getEcpmByProperty();

        double newECPM = Math.min(this.getEcpmByProperty() - increaseDiff
                , lossAdLoaderEcpm + mediaPriceIncreasedWhenWinBid.doubleValue());

        // intValue drops the fraction, so 8.509 yuan becomes 850 fen.
        return BigDecimal.valueOf(newECPM).multiply(BigDecimal.valueOf(100)).intValue();
    }


    /**
     * 竞标失败时计算最终竞标出价
     *
     * @return 分
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double winPrice) {

        // Example: winner 12.345 yuan plus a 0.10 markup gives 12.445, times 100 is 1244.5,
        // rounded down to 1244 fen.
        final BigDecimal mediaPriceIncreaseWhenBidLoss = GlobalConfigManager.getInstance().getMediaPriceIncreaseWhenBidLoss();
        //胜出方出价加上配置加价，换算为分后向下取整
        int ecpm = BigDecimal.valueOf(winPrice).add(mediaPriceIncreaseWhenBidLoss)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).intValue();

        return ecpm;
    }


    @Override
    public boolean isSupportCalculateECPM() {
        // Subclasses report that they can compute eCPM unless they override this.
        return true;
    }
}
