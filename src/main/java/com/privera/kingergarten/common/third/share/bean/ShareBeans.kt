/*
 * Plain mutable holders, one per kind of share, each carrying the scene it targets; @JvmField
 * makes each property a public field that Java code reads and writes directly.
 */
package com.privera.kingergarten.common.third.share.bean

import android.graphics.Bitmap

// What each WeChat share sends, and to which scene (SendMessageToWX.Req.WXSceneSession and so on).

class ICommonShareImgBitmapBean(@JvmField var bitmap: Bitmap, @JvmField var scene: Int)

/**
 * The image as a drawable resource id.
 */
class ICommonShareImgDrawableBean(@JvmField var drawableId: Int, @JvmField var scene: Int)

class ICommonShareImgFileBean(@JvmField var filePath: String?, @JvmField var scene: Int)

class ICommonShareImgUrlBean(@JvmField var url: String?, @JvmField var scene: Int)

class ICommonShareTxtBean(@JvmField var txt: String?, @JvmField var scene: Int)

class ICommonShareVideoBean(
    @JvmField var videoUrl: String?, @JvmField var title: String?, @JvmField var description: String?,
    @JvmField var imgDrawableId: Int, @JvmField var scene: Int
)

class ICommonShareWebPageBean(
    @JvmField var webPageUrl: String?, @JvmField var title: String?, @JvmField var description: String?,
    @JvmField var imgDrawableId: Int, @JvmField var scene: Int
)

/**
 * Like ICommonShareWebPageBean, but the image comes as the text in linkImg rather than a drawable
 * resource id.
 */
class ICommonShareWebPageUrlBean(
    @JvmField var webPageUrl: String?, @JvmField var title: String?, @JvmField var description: String?,
    @JvmField var linkImg: String?, @JvmField var scene: Int
)
