/*
 * Builds a homework form in code whose class spinner is filled by loadClassList, which is called
 * last in onCreate after every observer is attached. submit checks the inputs and takes the
 * creator name from the current user. It calls updateHomework when editing an existing bean, or
 * addHomework with the type_id extra otherwise. Both save results go through onSaved, which raises
 * two refresh events and closes the page on success.
 */
package com.privera.kingergarten.campus.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.privera.kingergarten.campus.bean.CampusHomeworkBean
import com.privera.kingergarten.campus.viewmodel.request.RequestHomeworkViewModel
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.ClassInfo
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ToastUtils
import state.ResultState

/**
 * Adds homework to the subject "type_id", or edits "campus_homework" when "is_update" is set:
 * a title, a text and a class; the homework list and detail reload afterwards.
 */
@Route(path = "/campus/HomeworkCreateActivity")
class HomeworkCreateActivity : FragmentActivity() {

    private val viewModel: RequestHomeworkViewModel by viewModels()
    /**
     * Holds the loaded classes in spinner order, so a spinner position indexes it directly; it
     * stays empty until the list arrives.
     */
    private var classes: List<ClassInfo> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLoadingObserve(viewModel)
        val homework = intent.getSerializableExtra("campus_homework") as CampusHomeworkBean?
        val title = EditText(this).apply { hint = "作业标题"; setText(homework?.title) }
        val description = EditText(this).apply { hint = "作业内容"; setText(homework?.description) }
        val classPicker = Spinner(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(description)
            addView(classPicker)
            addView(Button(this@HomeworkCreateActivity).apply {
                text = "提交"
                setOnClickListener { submit(homework, title.text.toString(), description.text.toString(), classPicker.selectedItemPosition) }
            })
        })
        viewModel.classList.observe(this) { result ->
            parseState(result, {
                classes = it
                classPicker.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, it.map { c -> c.name })
                // Preselects the edited homework's class. With no match, or no homework,
                // indexOfFirst gives -1 and maxOf turns it into 0, the first class.
                classPicker.setSelection(maxOf(0, it.indexOfFirst { c -> c.id == homework?.classAndGradeId }))
            }, { ToastUtils.show(it.errorMsg) })
        }
        viewModel.addHomeworkResult.observe(this) { onSaved(it) }
        viewModel.updateHomeworkResult.observe(this) { onSaved(it) }
        viewModel.loadClassList()
    }

    private fun submit(homework: CampusHomeworkBean?, title: String, description: String, classPosition: Int) {
        // Before the list loads, or with nothing selected (position -1), getOrNull gives null and
        // submit stops with a prompt.
        val chosen = classes.getOrNull(classPosition)
        if (title.isBlank() || description.isBlank() || chosen == null) {
            ToastUtils.show("请填写标题、内容并选择班级")
            return
        }
        // With no user info loaded, the creator name is sent as an empty string.
        val createName = AppContext.getUserInfoLiveData().value?.nickName.orEmpty()
        // is_update alone is not enough: without a homework bean the form adds new homework
        // instead.
        if (intent.getBooleanExtra("is_update", false) && homework != null) {
            viewModel.updateHomework(homework.id, title, createName, description, chosen.id, chosen.name)
        } else {
            // A missing type_id is sent as -1.
            viewModel.addHomework(intent.getIntExtra("type_id", -1), title, createName, description, chosen.id, chosen.name)
        }
    }

    private fun onSaved(result: ResultState<String>) {
        parseState(result, {
            AppContext.homeworkEvents().refreshEvent().value = true
            AppContext.getAppViewModel().refreshEvent.value = true
            finish()
        }, { ToastUtils.show(it.errorMsg) })
    }
}
