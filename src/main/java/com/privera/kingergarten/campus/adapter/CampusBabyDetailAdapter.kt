package com.privera.kingergarten.campus.adapter

import android.net.Uri
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.bean.CampusBabyBean
import imageloader.loadImage

/**
 * One star baby as rows: the baby (type 0, as the list shows it), its video (1) and its
 * description (2). The video pauses with the page and plays on when the page returns.
 */
class CampusBabyDetailAdapter : BaseMultiItemQuickAdapter<CampusBabyBean, BaseViewHolder>() {
    private var video: VideoView? = null
    private var playOnResume = false

    init {
        addItemType(0, R.layout.campus_baby_item)
        addItemType(1, R.layout.campus_baby_detail_video)
        addItemType(2, R.layout.campus_baby_detail_text)
    }

    fun setDataItem(items: List<CampusBabyBean>) = setList(items)

    override fun convert(holder: BaseViewHolder, item: CampusBabyBean) {
        when (item.itemType) {
            0 -> {
                holder.getView<ImageView>(R.id.baby_head).loadImage(item.headUrl)
                holder.setText(R.id.baby_name, item.name)
                holder.setText(R.id.baby_class, item.classAndGradeName)
            }
            1 -> video = holder.getView<VideoView>(R.id.baby_video).apply {
                setMediaController(MediaController(context))
                setVideoURI(Uri.parse(item.video))
            }
            else -> holder.setText(R.id.baby_description, item.description)
        }
    }

    /** The inline player has no full-screen view to leave, so Back is the page's. */
    fun onBackPressed(): Boolean = false

    fun onPause() {
        playOnResume = video?.isPlaying == true
        video?.pause()
    }

    fun onResume() {
        if (playOnResume) video?.start()
    }

    fun release() {
        video?.stopPlayback()
    }
}
