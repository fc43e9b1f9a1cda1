/*
 * Sends text, images, videos and web pages to WeChat through one static IWXAPI created on first
 * use. Each public share method rejects an empty bean with a toast, calls ensureWxApi and checks
 * that WeChat is installed. It then wraps a media object in a WXMediaMessage, usually with a PNG
 * thumbnail, and sends a SendMessageToWX.Req carrying the bean's scene. Bitmap shares on Android R
 * or newer, with a new enough WeChat, first write a JPEG to external storage and share it by
 * FileProvider URI, falling back to the in-memory bitmap. URL images are downloaded on an io
 * thread before sending.
 */
package com.privera.kingergarten.common.third.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.privera.kingergarten.AppConfig;
import com.privera.kingergarten.common.CommonConfig;
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgBitmapBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgDrawableBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgFileBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareImgUrlBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareTxtBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareVideoBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareWebPageBean;
import com.privera.kingergarten.common.third.share.bean.ICommonShareWebPageUrlBean;
import com.privera.kingergarten.common.third.skip.SkipManager;
import com.privera.kingergarten.common.utils.BitmapUtils;
import com.privera.kingergarten.common.base.AppContext;
import com.privera.kingergarten.framework.logger.Logger;
import com.privera.kingergarten.framework.permission.config.PermissionStr;
import com.privera.kingergarten.framework.utils.FileUtils;
import com.privera.kingergarten.framework.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import permission.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Holds no instance state; all methods are static and share the wxApi field, so isWxSupportApi
 * needs ensureWxApi to have run before it is called.
 */
public class WxShareHelper {


  /**
   * The compatibility branch is asynchronous: BitmapUtils.process and the permission request both
   * call back later, and every callback path ends in exactly one send, either from the saved file
   * or from the bitmap in memory.
   */
  public static void shareImage(ICommonShareImgBitmapBean iCommonShareImgBitmapBean) {
    if (iCommonShareImgBitmapBean == null) {
      ToastUtils.show("分享图片为空，请重试");
      return;
    }

    ensureWxApi();

    if (wxApi != null && wxApi.isWXAppInstalled()) {
      Logger.d("WxShareUtil", "当前系统版本：" + Build.VERSION.SDK_INT + ", 当前微信版本是否大于 7.0.13：" + isWxSupportApi());
      // Both checks must hold, WeChat's API level at or above the threshold in isWxSupportApi and
      // SDK_INT at or above Android R; otherwise the bean's bitmap is sent directly.
      if (isWxSupportApi() && isAndroidR()) {
        Logger.d("WxShareUtil", "适配Android微信分享问题");
        // Android R 微信Bug 适配
        BitmapUtils.process(iCommonShareImgBitmapBean.bitmap, new BitmapUtils.BitmapCallback() {
          @Override
          public void onResult(Bitmap enBitmap) {
            //保存bitmap至本地文件
            PermissionHelper.INSTANCE.requestPermissions(((FragmentActivity) SkipManager.Companion.getInstance().getCurrentActivity()), new PermissionHelper.PermissionCallback() {
              @Override
              public void onGranted() {
                // 保存图片
                String pth = saveBitmapToFile(enBitmap, System.currentTimeMillis() + ".jpg");
                // writeJpegToShareDir reports failure with an empty string, so an empty path falls
                // back to sending the original bitmap from memory.
                if (!pth.isEmpty()) { // 保存到文件成功
                  Logger.d("WxShareUtil", "图片保存至相册成功，存储路径：" + pth);
                  // The image comes from the saved file, but the thumbnail is still built from the
                  // bean's original bitmap inside sendImageFileToWx.
                  shareSavedImage(iCommonShareImgBitmapBean, pth);
                } else { // 保存到文件失败
                  Logger.d("WxShareUtil", "保存失败");
                  shareImageBitmap(iCommonShareImgBitmapBean);
                }
              }

              @Override
              public void onDenied(@NonNull List<String> permissionDeny) {
                // Denial, whether or not the user chose never to be asked again, falls back to the
                // in-memory send so the share still happens.
                Logger.d("WxShareUtil", "onRequestPermissionFailure");
                shareImageBitmap(iCommonShareImgBitmapBean);
              }

              @Override
              public void onDeniedNeverAsk(@NonNull List<String> permissionDeny, @NonNull List<String> permissionNoAsk) {
                Logger.d("WxShareUtil", "onRequestPermissionFailureWithAskNeverAgain");
                shareImageBitmap(iCommonShareImgBitmapBean);
              }
            }, PermissionStr.WRITE_EXTERNAL_STORAGE, PermissionStr.READ_EXTERNAL_STORAGE);


          }
        });
      } else {
        sendBitmapDirectly(iCommonShareImgBitmapBean);
      }
    } else {
      ToastUtils.show("未安装微信");
    }
  }

  public static String saveBitmapToFile(Bitmap bitmap, String fileName) { // 将Bitmap按JPEG格式压缩并存储到本地文件中
    // Returns the full file path, or an empty string when compression reports false or an
    // IOException occurs.
    return writeJpegToShareDir(bitmap, fileName);
  }

  public static void shareSavedImage(ICommonShareImgBitmapBean iCommonShareImgBitmapBean, String filePath) { // 将已存储的图片文件通过微信SDK分享
    sendImageFileToWx(iCommonShareImgBitmapBean, filePath);
  }

  public static void shareImageBitmap(ICommonShareImgBitmapBean iCommonShareImgBitmapBean) { // 直接从Bitmap内存数据发送到微信SDK
    sendBitmapDirectly(iCommonShareImgBitmapBean);
  }

  /**
   * Shares by content URI instead of a raw path; getShareFileUri grants WeChat's package read
   * access to the file and returns null when the file is missing, leaving imagePath null. The
   * bean's bitmap is recycled here, so it cannot be reused after this call.
   */
  private static void sendImageFileToWx(ICommonShareImgBitmapBean iCommonShareImgBitmapBean, String filePath) {
    File file = new File(filePath);
    String uri = getShareFileUri(AppContext.getContext(), file);

    WXImageObject imageObject = new WXImageObject();
    imageObject.imagePath = uri;

    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imageObject;
    Bitmap tempBitmap = iCommonShareImgBitmapBean.bitmap;
    // Scales to a fixed 140 by 303 whatever the source shape, so a 1080 by 1080 image becomes a
    // stretched 140 by 303 thumbnail; scaling has to come before recycle because it reads
    // tempBitmap.
    Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 140, 303, true);
    tempBitmap.recycle();
    msg.thumbData = compressToPng(thumbBmp, true);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = "img";
    req.message = msg;
    req.scene = iCommonShareImgBitmapBean.scene;
    wxApi.sendReq(req);
  }


  /**
   * Unlike sendImageFileToWx, the full image travels inside the request through a WXImageObject
   * built from the bitmap; the bean's bitmap is recycled once the thumbnail exists.
   */
  private static void sendBitmapDirectly(ICommonShareImgBitmapBean iCommonShareImgBitmapBean) {
    Bitmap tempBitmap = iCommonShareImgBitmapBean.bitmap;
    WXImageObject imageObject = new WXImageObject(tempBitmap);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imageObject;
    Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 140, 303, true);
    tempBitmap.recycle();
    msg.thumbData = compressToPng(thumbBmp, true);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = "img";
    req.message = msg;
    req.scene = iCommonShareImgBitmapBean.scene;
    wxApi.sendReq(req);
  }


  /**
   * Returns the encoded bytes; with recycle true the bitmap is unusable afterwards, which every
   * caller here uses to free its thumbnail. The quality argument is ignored for PNG.
   */
  private static byte[] compressToPng(Bitmap bitmap, boolean recycle) {// 无损 PNG 压缩
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output); // PNG无损
    if (recycle) bitmap.recycle();
    byte[] result = output.toByteArray();
    // Closing a ByteArrayOutputStream has no effect, so the catch only prints.
    try {
      output.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static boolean isAndroidR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  /**
   * Reads the installed WeChat's supported API level and compares it with a fixed threshold; wxApi
   * must already exist, which shareImage ensures by calling ensureWxApi first.
   */
  public static boolean isWxSupportApi() {
    Logger.d("WxShareUtil", "微信版本号：" + wxApi.getWXAppSupportAPI());
    return wxApi.getWXAppSupportAPI() >= 654314752;
  }

  /**
   * Writes into a fixed IBreakfast/shareImg folder under the external storage root, creating it
   * first; for fileName 123.jpg the result is that folder path plus /123.jpg. A path is returned
   * only when compress reports true, and an IOException leaves it empty.
   */
  private static String writeJpegToShareDir(Bitmap bitmap, String fileName) { // 内容写入外部存储目录
    String saveFilePath = "";
    File folderDir = Environment.getExternalStorageDirectory();
    // 创建目标保存文件夹
    String filePath = folderDir.getAbsolutePath() + "/IBreakfast/shareImg";
    File fileFolder = new File(filePath);
    FileUtils.createDir(fileFolder);
    File imgFile = new File(fileFolder, fileName);

    try { // 写入JPEG文件
      FileOutputStream outputStream = new FileOutputStream(imgFile);
      boolean isCompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      outputStream.flush();
      outputStream.close();

      if (isCompress) { // 图片保存成功返回文件路径
        saveFilePath = filePath + "/" + fileName;
      }
    } catch (IOException e) {
      Logger.d("save", "error: " + e.getMessage());
    }

    return saveFilePath;
  }

  public static String getShareFileUri(Context context, File file) {
    if (file != null && file.exists()) {
      // The authority is applicationId plus .fileprovider, which has to match the FileProvider
      // declared for the app; the read grant goes to the com.tencent.mm package so WeChat can open
      // the URI. A null or missing file returns null.
      Uri uri = FileProvider.getUriForFile(context, AppConfig.applicationId + ".fileprovider", file);
      context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      return uri.toString();
    }
    return null;
  }


  /**
   * Created once by ensureWxApi from the application context and reused by every later share.
   */
  private static IWXAPI wxApi;

  /**
   * Creates and registers only on the first call; every later call leaves the existing instance
   * alone.
   */
  private static void ensureWxApi() {
    if (wxApi == null) {
      wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), CommonConfig.wxAppId, true);
      // 将应用的appId注册到微信
      wxApi.registerApp(CommonConfig.wxAppId);
    }
  }


  /**
   * Rejects a null bean or a drawableId of zero or less; the resource is decoded on the calling
   * thread and sent in memory, with the same fixed-size thumbnail as sendBitmapDirectly.
   */
  public static void shareDrawableImage(ICommonShareImgDrawableBean iCommonShareImgDrawableBean) {
    if (iCommonShareImgDrawableBean == null || iCommonShareImgDrawableBean.drawableId <= 0) {
      ToastUtils.show("分享图片为空，请重试");
      return;
    }

    ensureWxApi();

    if (wxApi != null && wxApi.isWXAppInstalled()) {
      Bitmap tempBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), iCommonShareImgDrawableBean.drawableId);
      WXImageObject imageObject
              = new WXImageObject(tempBitmap);
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imageObject;
      Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 140, 303, true);
      tempBitmap.recycle();
      msg.thumbData = compressToPng(thumbBmp, true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "img";
      req.message = msg;
      req.scene = iCommonShareImgDrawableBean.scene;
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("未安装微信");
    }

  }


  /**
   * The file must exist, or the empty-image toast is shown. The raw file path goes into imagePath,
   * not a FileProvider URI as in sendImageFileToWx, and the whole file is decoded once only to
   * build the thumbnail.
   */
  public static void shareLocalImage(ICommonShareImgFileBean iCommonShareImgFileBean) {
    if (iCommonShareImgFileBean == null || TextUtils.isEmpty(iCommonShareImgFileBean.filePath)) {
      ToastUtils.show("分享图片为空，请重试");
      return;
    }

    File file = new File(iCommonShareImgFileBean.filePath);
    if (!file.exists()) {
      ToastUtils.show("分享图片为空，请重试");
      return;
    }

    ensureWxApi();

    if (wxApi != null && wxApi.isWXAppInstalled()) {
      WXImageObject imageObject
              = new WXImageObject();
      imageObject.imagePath = iCommonShareImgFileBean.filePath;
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imageObject;
      Bitmap tempBitmap = BitmapFactory.decodeFile(iCommonShareImgFileBean.filePath);
      Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 140, 303, true);
      tempBitmap.recycle();
      msg.thumbData = compressToPng(thumbBmp, true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "img";
      req.message = msg;
      req.scene = iCommonShareImgFileBean.scene;
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("未安装微信");
    }
  }

  /**
   * The download and send run on an io thread through Flowable.create and results are observed on
   * the main thread; the returned Disposable is discarded, which the CheckResult suppression
   * covers.
   */
  @SuppressLint("CheckResult")
  public static void shareUrlImage(ICommonShareImgUrlBean iCommonShareImgUrlBean) {

    if (iCommonShareImgUrlBean == null || TextUtils.isEmpty(iCommonShareImgUrlBean.url)) {
      ToastUtils.show("分享图片为空，请重试");
      return;
    }

    ensureWxApi();

    if (wxApi != null && wxApi.isWXAppInstalled()) {
      Flowable.<Integer>create(emitter -> loadUrlImageAndShare(iCommonShareImgUrlBean, emitter), BackpressureStrategy.ERROR)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(WxShareHelper::onShareComplete);
    } else {
      ToastUtils.show("未安装微信");
    }

  }

  private static void onShareComplete(Integer i) throws Exception {

  }

  /**
   * Runs on the io thread: the URL stream is opened in try-with-resources so it closes either way.
   * A failed download or undecodable data leaves tempBitmap null and ends in the download-failed
   * toast instead of a send.
   */
  private static void loadUrlImageAndShare(ICommonShareImgUrlBean iCommonShareImgUrlBean, FlowableEmitter<Integer> emitter) throws Exception {
    Bitmap tempBitmap = null;
    try (InputStream stream = new URL(iCommonShareImgUrlBean.url).openStream()) {
      tempBitmap = BitmapFactory.decodeStream(stream);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (tempBitmap != null) {

      WXImageObject imageObject
              = new WXImageObject(tempBitmap);

      Bitmap thumbBmp = Bitmap.createScaledBitmap(tempBitmap, 140, 303, true);
      tempBitmap.recycle();

      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imageObject;
      msg.thumbData = compressToPng(thumbBmp, true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "img";
      req.message = msg;
      req.scene = iCommonShareImgUrlBean.scene;
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("分享图片下载失败，请重试");
    }
  }


  /**
   * Only a null bean or empty text is rejected; the same text fills both the text object and the
   * message description, and no thumbnail is attached.
   */
  public static void shareText(ICommonShareTxtBean iCommonShareTxtBean) {

    if (iCommonShareTxtBean == null || TextUtils.isEmpty(iCommonShareTxtBean.txt)) {
      ToastUtils.show("分享文本为空，请重试");
      return;
    }

    ensureWxApi();
    if (wxApi != null && wxApi.isWXAppInstalled()) {
      // 初始化一个WXTextObject对象，填写分享的文本内容
      WXTextObject textObj = new WXTextObject();
      textObj.text = iCommonShareTxtBean.txt;

      // 用WXTextObject对象初始化一个WXMediaMessage对象
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = textObj;
      msg.description = iCommonShareTxtBean.txt;
      // 构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "text";
      req.message = msg;
      req.scene = iCommonShareTxtBean.scene;
      // 调用api接口，发送数据到微信
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("未安装微信");
    }
  }


  /**
   * Only videoUrl is checked; the thumbnail is decoded from imgDrawableId and encoded at full size
   * rather than scaled to 140 by 303 like the image thumbnails.
   */
  public static void shareVideo(ICommonShareVideoBean iCommonShareVideoBean) {
    if (iCommonShareVideoBean == null || TextUtils.isEmpty(iCommonShareVideoBean.videoUrl)) {
      ToastUtils.show("分享视频为空，请重试");
      return;
    }

    ensureWxApi();
    if (wxApi != null && wxApi.isWXAppInstalled()) {
      // 初始化一个WXVideoObject对象
      WXVideoObject video = new WXVideoObject();
      video.videoUrl = iCommonShareVideoBean.videoUrl;

      // 用WXVideoObject对象初始化一个WXMediaMessage对象
      WXMediaMessage msg = new WXMediaMessage(video);
      msg.title = iCommonShareVideoBean.title;
      msg.description = iCommonShareVideoBean.description;
      Bitmap tempBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), iCommonShareVideoBean.imgDrawableId);
      msg.thumbData = compressToPng(tempBitmap, true);

      // 构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "video";
      req.message = msg;
      req.scene = iCommonShareVideoBean.scene;

      // 调用api接口，发送数据到微信
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("未安装微信");
    }
  }


  /**
   * Only webPageUrl is checked; title and description are copied as given, and the thumbnail is
   * the full-size decoded drawable resource.
   */
  public static void shareWebPage(ICommonShareWebPageBean iCommonShareWebPageBean) {
    if (iCommonShareWebPageBean == null || TextUtils.isEmpty(iCommonShareWebPageBean.webPageUrl)) {
      ToastUtils.show("分享网址为空，请重试");
      return;
    }

    ensureWxApi();
    if (wxApi != null && wxApi.isWXAppInstalled()) {
      // 初始化一个WXWebpageObject，填写url
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = iCommonShareWebPageBean.webPageUrl;

      // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
      WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = iCommonShareWebPageBean.title;
      msg.description = iCommonShareWebPageBean.description;
      Bitmap bmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), iCommonShareWebPageBean.imgDrawableId);
      msg.thumbData = compressToPng(bmp, true);

      // 构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "webpage";
      req.message = msg;
      req.scene = iCommonShareWebPageBean.scene;

      // 调用api接口，发送数据到微信
      wxApi.sendReq(req);
    } else {
      ToastUtils.show("未安装微信");
    }
  }

  /**
   * Glide's submit().get() blocks until the thumbnail loads, and Glide rejects that call on the
   * main thread, so this method must run on a background thread. A failed load is only printed,
   * and the page is sent without thumbData.
   */
  @SuppressLint("CheckResult")
  public static void shareWebPageWithThumb(ICommonShareWebPageUrlBean iCommonShareWebPageUrlBean) {
    if (iCommonShareWebPageUrlBean == null || TextUtils.isEmpty(iCommonShareWebPageUrlBean.webPageUrl)) {
      ToastUtils.show("分享网址为空，请重试");
      return;
    }

    ensureWxApi();
    if (wxApi != null && wxApi.isWXAppInstalled()) {
      // 初始化一个WXWebpageObject，填写url
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = iCommonShareWebPageUrlBean.webPageUrl;

      // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
      WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = iCommonShareWebPageUrlBean.title;
      msg.description = iCommonShareWebPageUrlBean.description;
      Logger.info("微信分享", "开始加载网络缩略图");

      Bitmap bmp = null;

      try {
        bmp = Glide.with(AppContext.getContext()).asBitmap().load(iCommonShareWebPageUrlBean.linkImg).submit().get();
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (bmp != null) {
        msg.thumbData = compressToPng(bmp, true);
      }

      Logger.info("微信分享", "加载网络缩略图完成");

      // 构造一个Req
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = "webpage";
      req.message = msg;
      req.scene = iCommonShareWebPageUrlBean.scene;

      // 调用api接口，发送数据到微信
      wxApi.sendReq(req);

    } else {
      ToastUtils.show("未安装微信");
    }
  }

}
