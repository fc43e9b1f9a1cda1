/*
 * Robolectric tests cover WeekRecipeActivity's recipe categories and FoodListActivity's dishes
 * against the ServerTest server. open signs a user in, publishes the account with schoolId 1 and
 * sets the login state before starting the category page. Later changes to that state make the
 * page reload, and the tests use this to refresh it. saveDialog fills and saves the latest add or
 * edit dialog for either page, and openDishes reaches the dish page by tapping the first category.
 * page and food are lateinit fields, so the matching open call must run before recipes or dishes
 * is read.
 */
package com.privera.kingergarten.campus

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privera.kingergarten.campus.activity.FoodListActivity
import com.privera.kingergarten.campus.activity.WeekRecipeActivity
import com.privera.kingergarten.campus.adapter.CampusFoodAdapter
import com.privera.kingergarten.campus.adapter.CampusRecipeAdapter
import com.privera.kingergarten.common.base.AppContext
import com.privera.kingergarten.common.bean.UserInfo
import com.privera.kingergarten.login.activity.LoginActivity
import com.privera.kingergarten.testing.ServerTest
import com.privera.kingergarten.testing.findText
import com.privera.kingergarten.testing.idleUntil
import com.privera.kingergarten.testing.laidOutItem
import com.privera.kingergarten.testing.chooseInDialog
import com.privera.kingergarten.testing.nextStarted
import com.privera.kingergarten.testing.press
import com.privera.kingergarten.testing.pull
import com.privera.kingergarten.testing.tap
import com.privera.kingergarten.testing.viewsOf
import com.privera.kingergarten.testing.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WeekRecipeTest : ServerTest() {
    private lateinit var page: WeekRecipeActivity

    private val recipes get() = (page.mDataBind.recyclerview.adapter as CampusRecipeAdapter).data

    /** Opens the categories as the account with [userId], logged in as a login leaves it, or not. */
    private fun open(userId: Int, loggedIn: Boolean = true) {
        signIn(userId)
        val user = server.users.first { it.id == userId }
        // schoolId is fixed at 1 whatever the server user holds, so the categories and dishes
        // seeded for school 1 are the ones loaded.
        AppContext.getUserInfoLiveData().value = UserInfo(id = user.id, nickName = user.nickName, loginType = user.loginType, schoolId = 1)
        AppContext.getAppViewModel().loginState.value = loggedIn
        page = startRoute("/campus/WeekRecipeActivity") as WeekRecipeActivity
    }

    /** Names the dialog's first field [name], picks a picture on [owner] if [pictured], and saves. */
    private fun saveDialog(owner: Activity, name: String, pictured: Boolean, description: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val inputs = viewsOf<EditText>(dialog.window!!.decorView)
        inputs[0].setText(name)
        description?.let { inputs[1].setText(it) }
        if (pictured) {
            tap(dialog.window!!.decorView.findText("选择图片"))
            shadowOf(owner).receiveResult(shadowOf(owner).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(File(owner.cacheDir, "p.png").apply { writeText("png") })))
        }
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun categoriesShowInThreeColumnsAndOpenTheirDishes() {
        open(1)
        // The server starts with two categories.
        idleUntil { recipes.size == 2 }
        assertEquals(3, (page.mDataBind.recyclerview.layoutManager as GridLayoutManager).spanCount)
        assertFalse("添加" in visibleTexts(page.window.decorView))
        // For a reader the long press is not consumed, so no edit menu appears.
        assertFalse(laidOutItem(page.mDataBind.recyclerview, 0).performLongClick())
        tap(laidOutItem(page.mDataBind.recyclerview, 0))
        val intent = nextStarted()!!
        assertEquals(FoodListActivity::class.java.name, intent.component!!.className)
        // The dish page gets the tapped category's id and name as extras.
        assertEquals(1, intent.getIntExtra("recipe_id", 0))
        assertEquals("周一食谱", intent.getStringExtra("recipe_name"))
        assertEquals("", intent.getStringExtra("school_id"))
    }

    @Test
    fun withoutLoginATapOpensLoginAndLoggingInReloads() {
        open(1, loggedIn = false)
        idleUntil { recipes.size == 2 }
        tap(laidOutItem(page.mDataBind.recyclerview, 1))
        val intent = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // A logged-out tap opens LoginActivity with this page's label as its source, instead of
        // the dishes.
        assertEquals("每周食谱", intent.getStringExtra("login_from_where"))
        // Removing a category on the server makes the reload after login visible as a one-item
        // list.
        server.recipeTypes.removeAt(0)
        AppContext.getAppViewModel().loginState.value = true
        idleUntil { recipes.map { it.name } == listOf("周二食谱") }
    }

    @Test
    fun noCategoryIsEmptyAndAnErrorRetries() {
        server.recipeTypes.clear()
        open(1)
        // With no categories the page shows the empty-state text.
        idleUntil { "暂无数据" in visibleTexts(page.window.decorView) }
        server.route("GET teacher/schoolWeekRecipeType/page") { throw StandInServer.Refusal("500", "服务器错误") }
        server.recipeTypes += mutableMapOf<String, Any?>("id" to 3, "schoolId" to 1, "name" to "周三食谱", "pictureUrl" to "")
        // Setting the login state again triggers a reload, which now fails on the refused route.
        AppContext.getAppViewModel().loginState.value = true
        idleUntil { "加载失败，点击重试" in visibleTexts(page.window.decorView) }
        // The route now returns the category list, which includes the one added above.
        server.route("GET teacher/schoolWeekRecipeType/page") { server.recipeTypes }
        // Tapping the error text retries the load.
        tap(page.window.decorView.findText("加载失败，点击重试"))
        idleUntil { recipes.map { it.name } == listOf("周三食谱") }
    }

    @Test
    fun aGardenLeaderAddsEditsAndDeletesCategories() {
        open(2)
        idleUntil { recipes.size == 2 }
        // Only the leader gets the add button.
        press(page.window.decorView.findText("添加"))
        saveDialog(page, "周五食谱", pictured = true)
        idleUntil { recipes.size == 3 }
        // The picture is uploaded first, and the new category stores the server's uploads URL.
        assertTrue((server.recipeTypes.last()["pictureUrl"] as String).startsWith(server.baseUrl() + "uploads/"))
        laidOutItem(page.mDataBind.recyclerview, 2).performLongClick()
        // A long press on a leader's row opens a choice dialog, and chooseInDialog picks the
        // option by its text.
        chooseInDialog("编辑")
        saveDialog(page, "周六食谱", pictured = true)
        idleUntil { recipes.lastOrNull()?.name == "周六食谱" }
        laidOutItem(page.mDataBind.recyclerview, 0).performLongClick()
        chooseInDialog("删除")
        idleUntil { recipes.none { it.name == "周一食谱" } }
        // Deleting row 0 removes category id 1 on the server as well as in the list.
        assertTrue(server.recipeTypes.none { it["id"] == 1 })
    }

    private lateinit var food: FoodListActivity
    private val dishes get() = (food.mDataBind.recyclerview.adapter as CampusFoodAdapter).data

    private fun openDishes(userId: Int) {
        open(userId)
        idleUntil { recipes.size == 2 }
        // Row 0 is the first category, so the dish page opens with its name and waits for a first
        // page of 10 dishes.
        tap(laidOutItem(page.mDataBind.recyclerview, 0))
        food = start(nextStarted()!!) as FoodListActivity
        idleUntil { dishes.size == 10 }
    }

    @Test
    fun dishesPageAndSearchFromTheFirstPage() {
        openDishes(1)
        assertTrue("周一食谱" in visibleTexts(food.window.decorView))
        // A reader sees no add button, and the adapter is not in edit mode.
        assertFalse("添加" in visibleTexts(food.window.decorView) || (food.mDataBind.recyclerview.adapter as CampusFoodAdapter).isEditable())
        // Loading more brings the last 2 of 12 dishes.
        pull(food.mDataBind.smartRefresh, { autoLoadMore() }) { dishes.size == 12 }
        val search = food.mDataBind.searchLayout.searchEt
        search.setText("番茄")
        search.requestFocus()
        // Pressing Enter in the focused search box starts a search.
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idleUntil { dishes.map { it.name } == listOf("番茄炒蛋") }
        val last = server.requests.last().requestUrl
        // A search restarts at page 1 and passes the typed text as name.
        assertEquals("1" to "番茄", last.queryParameter("pageCurrent") to last.queryParameter("name"))
    }

    @Test
    fun aGardenLeaderAddsEditsAndDeletesDishes() {
        openDishes(2)
        press(food.window.decorView.findText("添加"))
        saveDialog(food, "红烧肉", pictured = false, description = "")
        // An empty description and no picture are refused with a toast, and nothing is saved.
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast())
        press(food.window.decorView.findText("添加"))
        saveDialog(food, "红烧肉", pictured = true, description = "肥而不腻")
        idleUntil { dishes.firstOrNull()?.name == "红烧肉" }
        // Row 0 is the dish just added, and tv_update opens its edit dialog.
        tap(laidOutItem(food.mDataBind.recyclerview, 0).findViewById(R.id.tv_update))
        saveDialog(food, "糖醋排骨", pictured = false)
        idleUntil { dishes.firstOrNull()?.name == "糖醋排骨" }
        // The edit sent only a new name, and the stored description is unchanged.
        assertEquals("肥而不腻", server.dishes[0]["description"])
        // Row 1 is the dish that led the list before the add, and tv_delete asks for confirmation
        // first.
        tap(laidOutItem(food.mDataBind.recyclerview, 1).findViewById(R.id.tv_delete))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { ShadowToast.getTextOfLatestToast() == "菜谱删除成功" }
        // After the delete, the edited dish leads the list and the next row moves up.
        assertEquals(listOf("糖醋排骨", "菜 11"), dishes.take(2).map { it.name })
        assertTrue(server.dishes.none { it["name"] == "番茄炒蛋" })
    }
}
