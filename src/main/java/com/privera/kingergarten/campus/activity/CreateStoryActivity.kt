/*
 * Builds a publish form in code. Each album pick appends a path to pictures and updates the count,
 * and the publish button sends the text with the whole list. On success it raises the news refresh
 * event and closes; on failure it shows the error.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.privera.kingergarten.campus.viewmodel.request.RequestStoryViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.ext.selectPicture
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ToastUtils

/**
 * Publishes campus news: a text and pictures from the album; the news list reloads afterwards.
 */
@Route(path = "/campus/CreateStoryActivity")
class CreateStoryActivity : FragmentActivity() {

    private val viewModel: RequestStoryViewModel by viewModels()
    /**
     * Only grows: picking the same picture twice adds it twice, and nothing removes an entry.
     */
    private val pictures = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLoadingObserve(viewModel)
        val content = EditText(this).apply { hint = "这一刻的想法..." }
        val count = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(count)
            addView(Button(this@CreateStoryActivity).apply {
                text = "添加图片"
                setOnClickListener {
                    selectPicture(this@CreateStoryActivity) {
                        pictures += it
                        // For example, after three picks this reads 已选 3 张图片.
                        count.text = "已选 ${pictures.size} 张图片"
                    }
                }
            })
            addView(Button(this@CreateStoryActivity).apply {
                text = "发表"
                // An empty text or an empty list is passed on as is, because no check happens
                // here.
                setOnClickListener { viewModel.publish(content.text.toString(), pictures) }
            })
        })
        viewModel.publishResult.observe(this) { result ->
            parseState(result, {
                AppContext.storyEvents().refreshStoryEvent().value = true
                finish()
            }, { ToastUtils.show(it.errorMsg) })
        }
    }
}
