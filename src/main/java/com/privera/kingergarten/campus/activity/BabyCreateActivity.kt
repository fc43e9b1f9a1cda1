/*
 * Builds a form in code for adding a star baby or, when is_update is set, editing the
 * CampusBabyBean passed as campus_baby. Picker callbacks record a new head picture path and a
 * video File in local variables. On save, a when chooses one of five view-model calls by whether
 * this is an edit and which of the two was newly picked. The add and update results are observed
 * the same way: success sets two app-wide reload flags and closes the page, and failure shows the
 * error.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.privera.kingergarten.campus.bean.CampusBabyBean
import com.privera.kingergarten.campus.viewmodel.request.RequestStarBabyViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.base.ext.selectPicture
import com.privera.kingergarten.common.base.ext.selectVideo
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ToastUtils
import imageloader.loadImage
import java.io.File

/**
 * Adds a star baby, or with is_update edits campus_baby: name, head picture, class, description,
 * sex and video. Only a newly picked head picture or video is uploaded; the list and the detail
 * reload afterwards.
 */
@Route(path = "/campus/BabyCreateActivity")
class BabyCreateActivity : FragmentActivity() {

    private val viewModel: RequestStarBabyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLoadingObserve(viewModel)
        val isUpdate = intent.getBooleanExtra("is_update", false)
        // A missing extra falls back to a new CampusBabyBean, so every field below starts from its
        // default.
        val baby = intent.getSerializableExtra("campus_baby") as CampusBabyBean? ?: CampusBabyBean()
        var head = baby.headUrl
        // head holds the existing headUrl until a picture is picked; headPicked tells a freshly
        // chosen local path apart from that URL.
        var headPicked = false
        var videoFile: File? = null
        val name = EditText(this).apply { hint = "宝宝姓名"; setText(baby.name) }
        val grade = EditText(this).apply { hint = "班级"; setText(baby.classAndGradeName) }
        val description = EditText(this).apply { hint = "宝宝介绍"; setText(baby.description) }
        // Any sex other than 女, including an empty one, preselects 男.
        val male = RadioButton(this).apply { text = "男"; isChecked = baby.sex != "女" }
        val female = RadioButton(this).apply { text = "女"; isChecked = baby.sex == "女" }
        val headView = ImageView(this).apply { setBackgroundColor(0xFFD9D9D9.toInt()); minimumHeight = 200; minimumWidth = 200 }
        headView.loadImage(head)
        // An empty videoName shows the prompt to choose a video instead of a file name.
        val video = Button(this).apply { text = if (baby.videoName.isEmpty()) "选择视频" else baby.videoName }
        headView.setOnClickListener {
            selectPicture(this) { path ->
                head = path
                headPicked = true
                headView.loadImage(path)
            }
        }
        video.setOnClickListener { selectVideo(this) { path -> videoFile = File(path); video.text = videoFile!!.name } }
        val save = Button(this).apply { text = "保存" }
        save.setOnClickListener {
            val sex = if (female.isChecked) "女" else "男"
            // texts holds name, class and description in that order, and the indexes 0 to 2 below
            // rely on it.
            val texts = listOf(name, grade, description).map { it.text.toString() }
            val file = videoFile
            // Order matters. A new baby always goes to addBaby, whatever was picked. For an edit,
            // a new picture plus a new video wins over a picture only, which wins over a video
            // only. With neither, the stored video and its name are sent back unchanged. For
            // example, an edit with only a new video calls updateBabyWithVideoFile.
            when {
                !isUpdate -> viewModel.addBaby(texts[0], head, texts[1], texts[2], file, baby.picture, sex, false)
                headPicked && file != null ->
                    viewModel.updateBabyWithFile(baby.id, texts[0], head, texts[1], texts[2], file, baby.picture, sex, true)
                headPicked -> viewModel.updateBabyWithImage(baby.id, texts[0], head, texts[1], texts[2], baby.video,
                    baby.videoName, baby.picture, sex)
                file != null ->
                    viewModel.updateBabyWithVideoFile(baby.id, texts[0], head, texts[1], texts[2], file, baby.picture, sex)
                else -> viewModel.updateBabyJson(baby.id, texts[0], head, texts[1], texts[2], baby.video, baby.videoName,
                    baby.picture, sex)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(headView)
            listOf(name, grade, description).forEach { addView(it) }
            addView(RadioGroup(this@BabyCreateActivity).apply { orientation = RadioGroup.HORIZONTAL; addView(male); addView(female) })
            addView(video)
            addView(save)
        })
        // Add and update share one handler: success sets reloadStarBaby and teacherChanged on the
        // app view model so other screens reload, then closes the page.
        listOf(viewModel.addResult, viewModel.updateResult).forEach { result ->
            result.observe(this) { state ->
                parseState(state, {
                    AppContext.getAppViewModel().reloadStarBaby.value = true
                    AppContext.getAppViewModel().teacherChanged.value = true
                    finish()
                }, { ToastUtils.show(it.errorMsg) })
            }
        }
    }
}
