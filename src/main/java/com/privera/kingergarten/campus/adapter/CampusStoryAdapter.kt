/*
 * Binds each CampusStoryBean to a row of the campus story list: author, time, expandable text,
 * like and collect counts, an inline comment list and, for image posts, a picture grid.
 * getDefItemViewType returns the item's itemType, which onCreateDefViewHolder uses to build a
 * UrlViewHolder or ImageViewHolder over the same layout, and convert checks the holder class again
 * before binding pictures. Taps on the buttons registered in init go to the base adapter's
 * child-click handling, comment taps open a CommentDialog, and picture taps go to the listener set
 * through setOnPreviewClickListener.
 */
package com.privera.kingergarten.campus.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import textformat.TextFormatter

import imageloader.loadImage

import com.privera.kingergarten.campus.R
import com.privera.kingergarten.campus.adapter.circleholder.CircleViewHolder
import com.privera.kingergarten.campus.adapter.circleholder.ImageViewHolder
import com.privera.kingergarten.campus.adapter.circleholder.UrlViewHolder
import com.privera.kingergarten.campus.bean.CampusStoryBean
import com.privera.kingergarten.campus.bean.CommentConfig
import com.privera.kingergarten.campus.viewmodel.RequestServiceStoryViewModel
import com.privera.kingergarten.campus.widget.CampusCommentListView
import com.privera.kingergarten.campus.widget.CampusExpandTextView
import com.privera.kingergarten.campus.widget.CommentDialog
import com.privera.kingergarten.common.base.AppContext
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 校园动态数据适配器
 */
class CampusStoryAdapter(private val viewmodel: RequestServiceStoryViewModel?) :
    BaseQuickAdapter<CampusStoryBean, BaseViewHolder>(0) {

    /**
     * Receives picture taps from image rows; while it is null those taps are dropped by the safe
     * call.
     */
    private var previewClickListener: OnPreviewClickListener? = null

    /**
     * Registering these ids lets the base adapter's child-click listener receive taps on the
     * delete, like, collect and comment buttons of every row.
     */
    init {
        addChildClickViewIds(R.id.deleteBtn)
        addChildClickViewIds(R.id.dolike)
        addChildClickViewIds(R.id.collectBtn)
        addChildClickViewIds(R.id.commentBtn)
    }

    /**
     * position and url identify the tapped picture within urlList, while adapterPosition
     * identifies the story row at tap time.
     */
    interface OnPreviewClickListener {
        fun onPreviewClick(
            view: View,
            position: Int,
            url: String,
            urlList: List<String>,
            adapterPosition: Int
        )
    }

    override fun convert(holder: BaseViewHolder, item: CampusStoryBean) {
        holder.getView<ImageView>(R.id.headIv).loadImage(item.headUrl)
        holder.setText(R.id.story_name, item.name)
        holder.setText(R.id.timeTv, item.createTime)
        // Rows are recycled, so both branches reset the text view: the listener writes expand
        // changes back to the item and setExpand restores them, so a row scrolled away and back
        // keeps its state; the empty branch clears the text and the listener so an earlier item's
        // listener cannot update this one.
        if (!TextUtils.isEmpty(item.description)) {
            val expandTextView = holder.getView<CampusExpandTextView>(R.id.contentTv)
            expandTextView.setExpand(item.isExpand)
            expandTextView.setExpandStatusListener(object : CampusExpandTextView.ExpandStatusListener {
                override fun statusChange(isExpand: Boolean) {
                    item.isExpand = isExpand
                }
            })
            expandTextView.text = TextFormatter.format(item.description)
        } else {
            holder.setText(R.id.contentTv, "")
            holder.getView<CampusExpandTextView>(R.id.contentTv).setExpandStatusListener(null)
        }

        // Shown only when a user is logged in and that user's id equals the story's userId; with
        // no user info the button is hidden.
        holder.getView<TextView>(R.id.deleteBtn)?.run {
            visibility =
                if (AppContext.getUserInfoLiveData().value != null && AppContext.getUserInfoLiveData().value!!.id == item.userId) View.VISIBLE else View.GONE
        }

        holder.getView<ImageView>(R.id.dolike).isSelected = item.ifLike
        // Counts of zero or less show nothing and 100 or more show "99+"; for example 7 shows "7"
        // and 250 shows "99+".
        holder.setText(
            R.id.dolike_count,
            if (item.likeNum <= 0) "" else if (item.likeNum >= 100) "99+" else item.likeNum.toString()
        )
        holder.setTextColor(
            R.id.dolike_count,
            if (item.ifLike) Color.parseColor("#d81e06") else Color.parseColor("#999999")
        )

        holder.getView<ImageView>(R.id.collectBtn).isSelected = item.ifCollect
        // Same rule as the like count: 0 gives "", 42 gives "42", 100 gives "99+".
        holder.setText(
            R.id.collect_count,
            if (item.collectNum <= 0) "" else if (item.collectNum < 100) item.collectNum.toString() else "99+"
        )
        holder.setTextColor(
            R.id.collect_count,
            if (item.ifCollect) Color.parseColor("#d81e06") else Color.parseColor("#999999")
        )

        //评论数据列表
        if (item.commentNum > 0) {
            // Listeners are set on every bind so they capture the current item; the position they
            // receive indexes item.commentItem, and holder.adapterPosition is read at tap time so
            // it follows moved rows.
            val commentListView = holder.getView<CampusCommentListView>(R.id.commentList).apply {
                setOnItemClickListener(object : CampusCommentListView.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val commentItem = item.commentItem[position]
                        val userId = commentItem.userId
                        val userInfo = AppContext.getUserInfoLiveData().value
                        // A plain tap opens the CommentDialog only for the logged-in user's own
                        // comments, while a long press opens it for any comment.
                        if (userInfo != null && userId == userInfo.id) {
                            //是自己的评论
                            CommentDialog(
                                context,
                                viewmodel,
                                commentItem,
                                holder.adapterPosition
                            ).show()
                        } else {//别人的评论
                            viewmodel?.apply {
                                CommentConfig(
                                    holder.adapterPosition, position,
                                    level = 0
                                )
                            }
                        }
                    }
                })
                setOnItemLongClickListener(object : CampusCommentListView.OnItemLongClickListener {
                    override fun onItemLongClick(position: Int) {
                        val commentItem = item.commentItem[position]
                        CommentDialog(context, viewmodel, commentItem, holder.adapterPosition)
                            .show()

                    }
                })
            }
            commentListView.setData(item.commentItem)
            // The comment area is hidden when commentNum is not positive, so a recycled row does
            // not keep an earlier item's comments visible.
            holder.getView<LinearLayout>(R.id.digCommentBody)?.run {
                visibility = View.VISIBLE
            }
        } else {
            holder.getView<LinearLayout>(R.id.digCommentBody)?.run {
                visibility = View.GONE
            }
        }

        when (item.itemType) {
            0 -> {
                if (holder is UrlViewHolder) {
                    // 链接类型没有额外的内容需要绑定
                }
            }

            1 -> {
                if (holder is ImageViewHolder) {
                    // picture holds comma-separated URLs with empty pieces dropped, so
                    // "a.jpg,,b.jpg" gives two URLs and an empty string gives none, which hides
                    // the grid.
                    val list: MutableList<String> = arrayListOf()
                    // 切分图片链接
                    item.picture.split(",").let {
                        for (element in it) {
                            if (element.isNotEmpty()) {
                                list.add(element)
                            }
                        }
                        if (list.isNotEmpty()) {
                            holder.getMultiImageView().visibility = View.VISIBLE
                            holder.getMultiImageView().setUrlList(list)
                            holder.getMultiImageView().setOnItemClickListener { v, position, itemUrl, imgList ->
                                previewClickListener?.onPreviewClick(
                                    v,
                                    position,
                                    itemUrl,
                                    imgList,
                                    holder.adapterPosition
                                )
                            }
                        } else {
                            holder.getMultiImageView().visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        super.getDefItemViewType(position)
        return (data[position] as CampusStoryBean).itemType
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.campus_story_item_layout, parent, false)
        // Only view types 0 and 1 are mapped; any other itemType leaves viewHolder null and the !!
        // below throws.
        var viewHolder: CircleViewHolder? = null
        when (viewType) {
            0 -> {
                viewHolder = UrlViewHolder(layoutView)
            }
            1 -> {
                viewHolder = ImageViewHolder(layoutView)
            }
        }
        return viewHolder!!
    }

    fun setOnPreviewClickListener(onPreviewClickListener: OnPreviewClickListener) {
        previewClickListener = onPreviewClickListener
    }

}
