/*
 * Builds a share poster and sends it as an image to a WeChat chat. shareToWeChat stores the
 * ShareInfoBean, then a worker thread makes a 156×156 QR code for the bean's URL. That code and
 * two text lines are drawn onto a background asset, and the bitmap is posted back as Handler
 * message 1. The handler wraps the bitmap in an image request, sends it through wxApi and recycles
 * it. getClipboardText separately joins all clipboard text. The class is a lazily created
 * singleton.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qq.e.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.ShareInfoBean;
import com.quavonex.hongbao.utils.ShareToastUtils;

import java.io.IOException;
import java.io.InputStream;

public class WeChatShareHelper {


    /**
     * Written by shareToWeChat on the caller's thread and read on the worker thread while the
     * poster is drawn.
     */
    private ShareInfoBean shareInfo;
    /**
     * Must be non-null, or shareToWeChat stops at its first check.
     */
    private IWXAPI wxApi;
    private static WeChatShareHelper instance = null;

    private WeChatShareHelper() {
    }

    /**
     * 绘制分享图片
     */
    private void drawShareImage(Bitmap rqCode, Handler handler) {
        // The coordinates below are fixed pixels in the background image's space; the QR code's
        // top-left corner goes at (498, 1052).
        Bitmap bm = loadBackground();
        Canvas canvas = new Canvas(bm);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStyle(Paint.Style.STROKE);
        Paint photoPaint = new Paint();
        photoPaint.setDither(true); // 获取跟清晰的图像采样
        photoPaint.setFilterBitmap(true);// 过滤一些
        canvas.drawBitmap(rqCode, 498, 1052, photoPaint);

        int fontSize = 35;
        Paint tPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tPaint.setTypeface(Typeface.DEFAULT);
        tPaint.setFakeBoldText(true);
        tPaint.setTextSize(fontSize);
        tPaint.setARGB(0xff, 0x5b, 0x17, 0x17);
        // Text baselines are offset by topHeight: the query at y 1083, then the two lines at 1178
        // and 1208, all starting at x 215.
        int topHeight = 1000;
        canvas.drawText(shareInfo.getQuery(), 215, 83 + topHeight, tPaint);
        canvas.save();
        canvas.restore();
        int fontSize2 = 20;
        Paint tPaint2 = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tPaint2.setTypeface(Typeface.DEFAULT);
        tPaint2.setFakeBoldText(true);
        tPaint2.setTextSize(fontSize2);
        tPaint2.setARGB(0xff, 0x8a, 0x29, 0x1f);
        String str = AppActivity.instance.getString(R.string.app_name);
        canvas.drawText("一起来体验" + str, 215, 178 + topHeight, tPaint2);
        canvas.drawText("感受益智时光吧", 215, 208 + topHeight, tPaint2);

        canvas.save();
        canvas.restore();
        //发出消息
        Message message = new Message();
        message.what = 1;
        message.obj = bm;
        handler.sendMessage(message);
    }

    /**
     * 加载背景基础图片
     */
    private Bitmap loadBackground() {
        // Returns null if the asset cannot be opened.
        Bitmap bitmap = null;
        AssetManager assetManager = AppActivity.instance.getAssets();
        try (InputStream is = assetManager.open("qrbg.png")) {
            Bitmap decoded = BitmapFactory.decodeStream(is);
            // The decoded bitmap is copied as mutable RGB_565 because a Canvas needs a mutable
            // bitmap; the decoded original is recycled once copied.
            bitmap = decoded.copy(Bitmap.Config.RGB_565, true);
            decoded.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static WeChatShareHelper getInstance() {
        // Created on first call, and every later call gets the same instance.
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    /**
     * Runs on the worker thread and passes the launcher icon as the QR code's logo.
     */
    private void generateQrCode(Handler handler) {
        //根据内容生产二维码图片
        Bitmap bt = CodeUtils.createImage(shareInfo.getQrcodeUrl(), 156,
                156, BitmapFactory.decodeResource(AppActivity.instance.getResources(), com.dramelor.qncy.R.mipmap.ic_launcher));
        drawShareImage(bt, handler);
    }

    /**
     * Joins the text of every non-empty clip item with no separator, so items "ab" and "cd" give
     * "abcd"; with no clip or no text it returns "".
     */
    public String getClipboardText() {
        String clipboardResult = "";
        ClipboardManager clipboardManager = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (!TextUtils.isEmpty(clipData.getItemAt(i).getText())) {
                    clipboardResult += clipData.getItemAt(i).getText();
                }
            }
        }
        return clipboardResult;
    }

    public void shareToWeChat(ShareInfoBean info) {
        // wxApi is checked before the info is stored, so a failed call leaves the earlier
        // shareInfo in place.
        if (wxApi == null) {
            ShareToastUtils.showMessage("请先初始化分享组件");
            return;
        }
        shareInfo = info;
        ShareToastUtils.logInfo("shareWX:" + shareInfo);
        if (shareInfo == null) {
            ShareToastUtils.showMessage("分享信息为空");
            return;
        }

        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called on a Looper thread, and the send below runs there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Bitmap bm = (Bitmap) msg.obj;
                        WXImageObject imgObj = new WXImageObject(bm);

                        WXMediaMessage mediaMessage = new WXMediaMessage();
                        mediaMessage.mediaObject = imgObj;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "TYPE_IMAGE";
                        req.message = mediaMessage;
                        // The image goes to a chat session, tagged with the open id from
                        // ConfigManager.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.userOpenId = ConfigManager.getInstance().getOpenId();
                        wxApi.sendReq(req);
                        bm.recycle();
                        break;
                }
            }
        };
        // Bitmap work runs off the calling thread; its result comes back only through the handler.
        new Thread(() -> {
            generateQrCode(handler);
        }).start();
    }

}
