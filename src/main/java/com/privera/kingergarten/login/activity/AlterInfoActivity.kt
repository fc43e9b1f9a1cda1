/*
 * Shows the current user's avatar, nickname, sex, masked mobile number, area and has-child flag,
 * and lets the user edit each one through its own dialog. An edit first stores the chosen value in
 * a pending field, such as gender, nickName or regionCodes, and then calls an update method on
 * RequestServiceInfoViewModel. A matching LiveData result is observed in observeViewModel. On
 * success the handler copies the pending value into userInfo and refreshes the ObservableField
 * that the layout shows; on failure it only toasts the server message. Because the handlers read
 * the pending fields when the result arrives, those fields must be set before the update call.
 */
package com.privera.kingergarten.login.activity

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.privera.kingergarten.common.base.activity.BaseActivity
import com.privera.kingergarten.common.base.ext.previewImages
import com.privera.kingergarten.common.base.ext.selectPicture
import com.privera.kingergarten.common.base.ext.takePhoto
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.common.dialog.DialogCallbacks
import com.privera.kingergarten.common.dialog.EditUserAvatarDialog
import com.privera.kingergarten.common.dialog.InputDialog
import com.privera.kingergarten.common.view.citychoose.CityChooseDialog
import com.privera.kingergarten.common.view.citychoose.bean.CityBean
import com.privera.kingergarten.common.view.citychoose.bean.DistrictBean
import com.privera.kingergarten.common.view.citychoose.bean.ProvinceBean
import com.privera.kingergarten.framework.ext.addLoadingObserve
import com.privera.kingergarten.framework.ext.parseState
import com.privera.kingergarten.framework.utils.ClickUtils
import com.privera.kingergarten.framework.utils.FileUtils
import com.privera.kingergarten.framework.utils.ToastUtils
import com.privera.kingergarten.framework.utils.statusbar.StatusBarUtils
import com.privera.kingergarten.login.R
import com.privera.kingergarten.login.databinding.ActivityAlterInfoBinding
import com.privera.kingergarten.login.viewmodel.RequestServiceInfoViewModel
import com.privera.kingergarten.login.viewmodel.state.AlterInfoViewModel
import kotlin.jvm.JvmField
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import citychoose.OnCityItemClickListener
import state.ResultState
import dialog.OptionDialog
import exception.ApiException

/**
 * 修改用户信息页面
 */
@Route(path = "/login/AlterInfoActivity")
class AlterInfoActivity : BaseActivity<AlterInfoViewModel, ActivityAlterInfoBinding>(){

    /**
     * 修改用户信息页面：显示的用户信息参数
     */
    @JvmField
    @Autowired(name = "alter_userInfo")
    var userInfo: UserInfo? = null

    /**
     * 修改用户信息页面弹窗：显示用户昵称弹窗参数
     */
    private var nickNameDialog: InputDialog? = null

    /**
     * 修改用户信息页面弹窗：选择所在区域弹窗参数
     */
    private var cityDialog: CityChooseDialog? = null
    /**
     * 修改用户信息页面弹窗：选择性别弹窗
     */
    private var sexDialog: OptionDialog? = null
    /**
     * Created on first use and then reused, so its preselected option comes from userInfo as it
     * was at the first open.
     */
    private var childDialog: OptionDialog? = null
    /**
     * Pending has-child choice; handleChildResult copies it into userInfo only after the server
     * confirms the change.
     */
    private var haveChild =  false

    private val tag = "AlterInfoActivity"
    /**
     * 用户信息可修改标记
     */
    @JvmField
    @Autowired(name = "alter_is_enable")
    var isEnable = true

    /**
     * 修改个人信息viewModel
     */
    private val viewModelLazy = viewModels<RequestServiceInfoViewModel>()

    /**
     * Returns the lazily created RequestServiceInfoViewModel that sends the update requests; this
     * is a different object from mViewModel, which holds the displayed values.
     */
    private fun getViewModel(): RequestServiceInfoViewModel {
       return  viewModelLazy.value
    }

    override fun getLayoutId(): Int =  R.layout.activity_alter_info

    /**
     * Adds a loading indicator for the request view model, then sends each of the five update
     * results to its own handler.
     */
    override fun observeViewModel() {
        addLoadingObserve(viewModelLazy.value)
        viewModelLazy.value.avatarResult.observe(this, Observer {
            handleAvatarResult(it)
        })

        viewModelLazy.value.nameResult.observe(this, Observer {
            handleNickResult(it)
        })

        viewModelLazy.value.sexResult.observe(this, Observer {
            handleUserResult(it)
        })

        viewModelLazy.value.areaResult.observe(this, Observer {
            handleRegionResult(it)
        })

        viewModelLazy.value.childResult.observe(this, Observer {
            handleChildResult(it)
        })


    }
    /**
     * 所选地区编码
     */
    private val regionCodes = ArrayList<Int>()
    /**
     * Region names from the last picker selection; handleRegionResult copies them into userInfo,
     * turning an empty string into null.
     */
    private var provinceName: String = ""
    private var cityName: String = ""
    private var districtName: String = ""
    private var nickName: String = ""

    /**
     * Server code for sex ("man", "woman" or ""), while sexLabel keeps the display text that is
     * written to sexStr on success.
     */
    private var gender: String = ""
    private var sexLabel = ""
    private var childLabel = ""
    /**
     * Set as the layout's clickProxy; every handler except close ignores rapid repeat taps through
     * ClickUtils.isFastClick.
     */
    inner class ClickHandler {
        fun close() {
            finish()
        }
        fun onAvatarClick() {
            if (ClickUtils.isFastClick()) return
            showAvatarDialog()
        }
        fun onSexClick() {
            if (ClickUtils.isFastClick()) return
            showSexDialog()
        }
        fun onNickClick() {
            if (ClickUtils.isFastClick()) return
            showNickDialog()
        }
        fun onChildClick() {
            if (ClickUtils.isFastClick()) return
            showChildDialog()
        }
        fun onRegionClick() {
            if (ClickUtils.isFastClick()) return
            showCityPicker()
        }
        fun onAvatarPreview() {
            if (ClickUtils.isFastClick()) return
            // Previews a one-item list holding the avatar URL currently shown, starting at index
            // 0.
            previewImages(this@AlterInfoActivity,0, mutableListOf(alterInfoViewModel.avatar.get()))

        }
    }
    /**
     * 选择所在地区
     */
    private fun showCityPicker() {
        // The dialog is created and attached once, but the listener is set again on every open.
        if (cityDialog == null) {
            cityDialog = CityChooseDialog()
            cityDialog!!.attach(this)
        }
        cityDialog!!.setOnCityItemClickListener(object : OnCityItemClickListener {
            override fun onCitySelected(
                provice: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {

                // Cleared so that each selection replaces the last one; codes are added in
                // province, city, district order and null levels are skipped. For example, a
                // province and a city with no district give a list of two codes.
                regionCodes.clear()
                if (provice != null) {
                    provinceName = provice.label
                    regionCodes.add(provice.value)
                }
                if (city != null) {
                    cityName = city.label
                    regionCodes.add(city.value)
                }
                if (district != null) {
                    districtName = district.label
                    regionCodes.add(district.value)
                }
                // If all three levels are null, no request is sent.
                if (regionCodes.isNotEmpty()) {
                    getViewModel().updateArea(regionCodes, userInfo)
                }
            }

            override fun onCancel() {
            }
        })
        cityDialog!!.show()
    }

    private fun showNickDialog() {

        // The dialog's preset text is read only when the dialog is built: the current nickname, or
        // the placeholder prompt if there is none.
        if (nickNameDialog == null) {
            val dialogNick = userInfo?.nickName ?: "请输入姓名"
            nickNameDialog = InputDialog(
                this, "修改昵称", "昵称：", dialogNick, "取消", "保存",
                object : DialogCallbacks.InputCallback {
                    override fun onConfirm(content: String) {
                        // Empty or blank input is ignored, and so is a name equal to the current
                        // one, so no request is sent in either case.
                        if (content.isNotEmpty() && !content.isBlank()) {
                            if (content == userInfo?.nickName) {
                                //没有修改 直接退出
                                return
                            } else {
                                // Saved before the request because handleNickResult writes this
                                // field, not the server reply, into userInfo.
                                nickName = content
                                getViewModel().updateNickName(content,userInfo)
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
        nickNameDialog!!.show()

    }

    private fun showSexDialog() {
        if (sexDialog == null) {
            sexDialog = OptionDialog(
                this,
                "性别",
                "男",
                "女",
                userInfo?.sexStr ?: ""
            ) {
                // Maps the chosen label to its server code; any label other than the two options
                // gives an empty code.
                gender = when (it) {
                    "男" -> {
                        "man"
                    }
                    "女" -> {
                        "woman"
                    }
                    else -> ""
                }
                sexLabel = it
                //执行性别更新
                getViewModel().updateSex(gender,userInfo)

            }
        }
        sexDialog!!.show()
    }


    private fun showChildDialog() {
        if (childDialog == null) {
            childDialog = OptionDialog(
                this,
                "孩子",
                "有",
                "无",
                if (userInfo?.haveChild == true) "有" else "无"
            ) {
                // True only when the "有" option is chosen.
                haveChild = it == "有"
                childLabel = it
                //执行是否有小孩子的更新
                getViewModel().updateHaveChild(haveChild,userInfo)
            }
        }
        childDialog!!.show()
    }

    private fun showAvatarDialog() {
        // A new dialog is built on every tap, so no state is kept between opens.
        val dialog = EditUserAvatarDialog()
        val fragmentManager = supportFragmentManager
        dialog.setCallback(object :
            EditUserAvatarDialog.Callback {
            override fun onTakePhoto() {
                // The photo is taken without cropping and the result goes straight to
                // updateAvatar.
                takePhoto(this@AlterInfoActivity, enableCrop = false, callback = {
                    // 拍照后上传头像
                    getViewModel().updateAvatar(it, userInfo)
                })
            }

            override fun onAlbumSelect() {
                // The album path needs an SD card; without one it shows a toast and sends nothing.
                if (!FileUtils.isSdCardExist()) {
                    ToastUtils.show("sd卡不存在 , 不能拍照")
                    return
                }
                selectPicture(this@AlterInfoActivity, callback = {
                    // 选好图片后上传头像
                    getViewModel().updateAvatar(it, userInfo)
                })
            }

            override fun onDismiss() {}
        })
        dialog.show(fragmentManager, "edit_user")
    }



    /**
     * Sets the status bar colour, binds the click proxy and the display view model, then fills the
     * displayed fields from userInfo.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtils.setColor(this, Color.parseColor("#D9D9D9"))
        mDataBind.clickProxy = ClickHandler()
        mDataBind.viewModel = alterInfoViewModel
        // When editing is allowed, the routed userInfo is replaced by the app-wide current user,
        // so edits change that shared object; otherwise the routed value is only displayed.
        if (isEnable) {
            val userInfoLiveData = AppContext.getInstance().getUserInfoLiveData()
            userInfo = userInfoLiveData.value
        }
        //赋值给viewModel
        alterInfoViewModel.enable.set(isEnable)
        // If userInfo is null, every displayed field keeps its default value.
        userInfo?.apply {
            //拿保存在bean的中的值赋值给viewModel用于显示
            alterInfoViewModel.avatar.set(headImgUrl)
            alterInfoViewModel.nickName.set(nickName)
            alterInfoViewModel.sex.set(sexStr)
            // Keeps characters 0–2 and 7–10, so "13812345678" becomes "138****5678"; the mobile
            // must be non-null and at least 11 characters, or this throws.
            alterInfoViewModel.mobile.set(StringBuilder().apply {
                append(mobile!!.substring(0, 3))
                append("****")
                append(mobile!!.substring(7, 11))
            }.toString())
            // Joins the non-null parts with "-" and adds no leading dash, so a province and a
            // district with no city give "province-district"; if all three are null it shows
            // "未填写".
            alterInfoViewModel.area.set(StringBuilder().apply {
                if (province == null && city == null && district == null) {
                    append("未填写")
                } else {
                    if (province != null) {
                        append(province)
                    }
                    if (city != null) {
                        if (isNotEmpty()) append("-")
                        append(city)
                    }
                    if (district != null) {
                        if (isNotEmpty()) append("-")
                        append(district)
                    }
                }
            }.toString())
            alterInfoViewModel.haveChild.set( haveChildStr )
        }

    }

    /**
     * Alias for the base class's mViewModel, whose observable fields the layout binds to for
     * display.
     */
    private val alterInfoViewModel
        get() = mViewModel

    private fun handleUserResult(result: ResultState<String>) {
        parseState(result, {
                 // On success the stored code and label are written together, so sex and sexStr
                 // stay in step.
                 userInfo?.apply { sex = gender; sexStr = sexLabel }
                 userSuccess()
        }, {
            userError(it)
        })

    }

    private fun handleAvatarResult(result: ResultState<String>) {
        parseState(result, {
            // The string returned on success becomes the new avatar URL.
            userInfo?.headImgUrl = it
            avatarSuccess()
        }, {
            avatarError(it)
        })

    }

    private fun handleNickResult(result: ResultState<String>) {
        parseState(result, {
            userInfo?.nickName = nickName
            nickSuccess()
        }, {
            nickError(it)
        })

    }

    private fun handleChildResult(result: ResultState<String>) {
        parseState(result, {
            // The qualified name is needed because the UserInfo receiver has its own haveChild
            // property, which would otherwise shadow the activity field.
            userInfo?.apply { haveChild = this@AlterInfoActivity.haveChild; haveChildStr = childLabel }
            childSuccess()
        }, {
            childError(it)
        })

    }

    private fun handleRegionResult(result: ResultState<String>) {
        parseState(result, {
            userInfo?.apply {
                // Empty names become null so that the area text treats those levels as missing.
                province = provinceName.ifEmpty { null }
                city = cityName.ifEmpty { null }
                district = districtName.ifEmpty { null }
                // Copies the list, so a later regionCodes.clear() in the picker does not change
                // what userInfo holds.
                asyncArea = ArrayList(regionCodes)
            }
            regionSuccess()
        }, {
            regionError(it)
        })

    }


    /**
     * Redraws every displayed field from userInfo, using the same masking and area format as
     * initView.
     */
    private fun userSuccess() {
        userInfo?.headImgUrl?.let { alterInfoViewModel.avatar.set(it) }
        userInfo?.nickName?.let { alterInfoViewModel.nickName.set(it) }
        userInfo?.sexStr?.let { alterInfoViewModel.sex.set(it) }
        alterInfoViewModel.mobile.set(StringBuilder().apply {
            // Needs the same non-null mobile of at least 11 characters as initView.
            append(userInfo?.mobile!!.substring(0, 3))
            append("****")
            append(userInfo?.mobile!!.substring(7, 11))
        }.toString())
        var area =   if (userInfo?.province == null
            && userInfo?.city == null
            && userInfo?.district == null
        ) {
            "未填写"
        } else {
            StringBuilder().apply {
                if (userInfo?.province != null) {
                    append(userInfo?.province)
                }
                if (userInfo?.city != null) {
                    if (isNotEmpty()) append("-")
                    append(userInfo?.city)
                }
                if (userInfo?.district != null) {
                    if (isNotEmpty()) append("-")
                    append(userInfo?.district)
                }
            }.toString()
        }
        alterInfoViewModel.area.set(area)
        alterInfoViewModel.haveChild.set(userInfo?.haveChildStr)
    }

    /**
     * A null URL leaves the avatar that is already shown.
     */
    private fun avatarSuccess() {
        userInfo?.headImgUrl?.let { alterInfoViewModel.avatar.set(it) }
    }

    private fun nickSuccess() {
        userInfo?.nickName?.let { alterInfoViewModel.nickName.set(it) }
    }

    /**
     * Rebuilds the area text from the updated userInfo in the same format as initView.
     */
    private fun regionSuccess() {
        alterInfoViewModel.area.set(StringBuilder().apply {
            if (userInfo?.province == null
                && userInfo?.city == null
                && userInfo?.district == null
            ) {
                append("未填写")
            } else {
                if (userInfo?.province != null) {
                    append(userInfo?.province)
                }
                if (userInfo?.city != null) {
                    if (isNotEmpty()) append("-")
                    append(userInfo?.city)
                }
                if (userInfo?.district != null) {
                    if (isNotEmpty()) append("-")
                    append(userInfo?.district)
                }
            }

        }.toString())
    }

    /**
     * A null label leaves the has-child text that is already shown.
     */
    private fun childSuccess() {
        userInfo?.haveChildStr?.let { alterInfoViewModel.haveChild.set(it) }
    }



    /**
     * Failed results change none of the shown values; the server's message is toasted.
     */
    private fun userError(error: ApiException) {
        ToastUtils.show(error.errorMsg)
    }

    private fun avatarError(error: ApiException) {
        ToastUtils.show(error.errorMsg)

    }

    private fun nickError(error: ApiException) {
        ToastUtils.show(error.errorMsg)

    }

    private fun childError(error: ApiException) {
        ToastUtils.show(error.errorMsg)

    }

    private fun regionError(error: ApiException) {
        ToastUtils.show(error.errorMsg)

    }

}
