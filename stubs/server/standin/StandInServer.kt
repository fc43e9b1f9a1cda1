package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.util.Random
import javax.imageio.ImageIO
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Stand-in for the app's backend, which can't be had here: an in-memory HTTP server on loopback
 * (okhttp's MockWebServer does the HTTP work). It keeps a few seeded records, checks credentials
 * and the `parentToken` header, stores what is written, pages lists by pageCurrent and pageSize,
 * and answers in the app's envelope {"statusCode", "message", "data"}.
 */
class StandInServer : Dispatcher() {

    class User(
        val id: Int,
        val mobile: String,
        var password: String,
        val loginType: String,
        var nickName: String,
        val schoolId: Int,
        var sex: String? = null,
        var headImgUrl: String? = null,
        var asyncArea: List<Int>? = null,
        var haveChild: Boolean? = null
    )

    private val gson = Gson()
    private val random = Random()
    private val server = MockWebServer()

    /** The accounts; the first is a teacher. */
    val users = mutableListOf(
        User(1, "13800000001", "123456", "teacher", "王老师", 1, sex = "woman", haveChild = false),
        User(2, "13800000002", "123456", "gardenLeader", "李园长", 1),
        User(3, "13800000003", "123456", "relation", "张妈妈", 1),
        User(4, "13800000004", "123456", "relation", "赵爸爸", 1)
    )

    /** Parents' children by parent id; the second parent has none. */
    val children = mutableMapOf(3 to mutableListOf(mapOf("studentId" to 11, "name" to "张小明", "payVip" to false)))

    /** The region tree. */
    val provinces = mutableListOf(
        mapOf("label" to "广东省", "value" to 44, "children" to listOf(
            mapOf("label" to "广州市", "value" to 4401, "children" to listOf(mapOf("label" to "天河区", "value" to 440106)))
        )),
        mapOf("label" to "浙江省", "value" to 33, "children" to listOf(
            mapOf("label" to "杭州市", "value" to 3301, "children" to listOf(mapOf("label" to "西湖区", "value" to 330106)))
        ))
    )

    /** Slideshow pictures by school id. */
    val slideshows = mutableMapOf(
        1 to mutableListOf<Map<String, Any>>(
            mapOf("id" to 1, "schoolId" to 1, "title" to "开学典礼", "url" to "banner1.png", "jumpUrl" to "seven"),
            mapOf("id" to 2, "schoolId" to 1, "title" to "本周食谱", "url" to "banner2.png", "jumpUrl" to "two")
        )
    )

    /** Image codes by uuid, and SMS codes by phone; the SMS codes are read here, never sent. */
    val imageCodes = mutableMapOf<String, String>()
    val smsCodes = mutableMapOf<String, String>()

    /** The latest published version and its apk. */
    var latestVersion = mapOf("versionName" to "1.3.0", "content" to "修复已知问题", "downloadUrl" to "files/app-1.3.0.apk")
    val files = mutableMapOf("files/app-1.3.0.apk" to "stand-in apk".toByteArray())

    class Comment(val id: Int, val userId: Int, val commentContent: String)

    class News(
        val id: Int, val userId: Int, val description: String, val picture: String, val createTime: String,
        val likes: MutableSet<Int> = mutableSetOf(), val collects: MutableSet<Int> = mutableSetOf(),
        val comments: MutableList<Comment> = mutableListOf()
    )

    private var nextId = 1000

    /** Campus news, newest first: twelve of the teacher's and the leader's, one liked by 120 people. */
    val news = (12 downTo 1).map { i ->
        News(i, if (i % 2 == 0) 1 else 2, "校园新鲜事 $i", if (i == 12) "n12a.png,n12b.png" else "", "2026-12-${"%02d".format(i)}")
    }.toMutableList().apply { first { it.id == 11 }.likes += (1000 until 1120) }

    /** One news item as [viewer] sees it. */
    fun newsView(item: News, viewer: User): Map<String, Any?> {
        val author = users.firstOrNull { it.id == item.userId }
        return mapOf(
            "id" to item.id, "userId" to item.userId, "name" to author?.nickName, "headUrl" to author?.headImgUrl,
            "createTime" to item.createTime, "description" to item.description, "picture" to item.picture,
            "ifLike" to (viewer.id in item.likes), "likeNum" to item.likes.size,
            "ifCollect" to (viewer.id in item.collects), "collectNum" to item.collects.size,
            "commentNum" to item.comments.size,
            "commentItem" to item.comments.map { mapOf("id" to it.id, "userId" to it.userId, "commentContent" to it.commentContent) }
        )
    }

    private fun newsOf(call: Call, id: String): News =
        news.firstOrNull { it.id.toString() == call.json()[id].asString } ?: throw Refusal("500", "资讯不存在")

    /** Comments on babies' dynamics, and recipes' likes (user ids) and comments. */
    val dynamicComments = mutableListOf<MutableMap<String, Any?>>()
    val recipeLikes = mutableMapOf<Int, MutableSet<Int>>()
    val recipeComments = mutableListOf<Map<String, Any>>()

    /** The school's classes, homework subjects, and homework (type 1 or 2) with their fields. */
    val classes = listOf(mapOf("id" to 1, "name" to "大一班"), mapOf("id" to 2, "name" to "大二班"))
    val homeworkTypes = mutableListOf(mutableMapOf<String, Any?>("id" to 1, "name" to "语文"), mutableMapOf<String, Any?>("id" to 2, "name" to "数学"))
    val homework = mutableListOf<MutableMap<String, Any?>>().apply {
        (1..12).forEach { i -> add(homeworkOf(100 + i, 1, "语文作业 $i", 1)) }
        add(homeworkOf(200, 1, "语文周末作业", 2))
        add(homeworkOf(300, 2, "数学作业", 1))
    }

    private fun homeworkOf(id: Int, typeId: Int, title: String, type: Int) = mutableMapOf<String, Any?>(
        "id" to id, "schoolHomeworkTypeId" to typeId, "title" to title, "description" to "$title 的内容",
        "createName" to "王老师", "classAndGradeId" to 1, "classAndGradeName" to "大一班", "type" to type, "picture" to ""
    )

    private fun homeworkById(id: String?) = homework.firstOrNull { it["id"].toString() == id } ?: throw Refusal("500", "作业不存在")

    /** A homework record from a create or edit body. */
    private fun homeworkFields(call: Call): Map<String, Any?> {
        val body = call.json()
        val title = body["title"].asString.takeIf { it.isNotBlank() } ?: throw Refusal("500", "标题不能为空")
        return mapOf("title" to title, "description" to body["description"].asString, "createName" to body["createName"].asString,
            "classAndGradeId" to body["classAndGradeId"].asInt, "classAndGradeName" to body["classAndGradeName"].asString)
    }

    /** Introductions by school id; urgent messages, newest first, type 1 normal or 2 emergency. */
    val introductions = mutableMapOf<Int, MutableMap<String, Any?>>()
    val urgentMessages = (1..13).map { i ->
        mapOf<String, Any>("id" to i, "title" to if (i == 13) "停课通知" else "通知 $i", "description" to "内容 $i",
            "type" to if (i == 13) 2 else 1, "createTime" to "2026-12-${"%02d".format(i)}", "schoolId" to 1)
    }.reversed().toMutableList()

    /** Star babies, newest first; the fields the app sends and shows. */
    val babies = (1..12).map { i ->
        mutableMapOf<String, Any?>("id" to i, "schoolId" to 1, "name" to "宝宝 $i", "headUrl" to "", "classAndGradeName" to "大一班",
            "description" to if (i == 12) "爱画画" else "", "video" to "", "videoName" to "", "picture" to "", "sex" to "男")
    }.reversed().toMutableList()
    private val babyFields = listOf("name", "headUrl", "classAndGradeName", "description", "video", "videoName", "picture", "sex")

    private fun babyOf(call: Call, id: String?) =
        babies.firstOrNull { it["id"].toString() == id && it["schoolId"] == signedIn(call).schoolId } ?: throw Refusal("500", "宝宝不存在")

    /** Week-recipe categories and their dishes (parentId is the category). */
    val recipeTypes = mutableListOf(
        mutableMapOf<String, Any?>("id" to 1, "schoolId" to 1, "name" to "周一食谱", "pictureUrl" to ""),
        mutableMapOf<String, Any?>("id" to 2, "schoolId" to 1, "name" to "周二食谱", "pictureUrl" to "")
    )
    val dishes = (1..12).map { i ->
        mutableMapOf<String, Any?>("id" to 100 + i, "parentId" to 1, "name" to if (i == 12) "番茄炒蛋" else "菜 $i",
            "description" to "做法 $i", "pictureUrl" to "")
    }.reversed().toMutableList()

    private fun recipeTypeOf(call: Call, id: String?) = recipeTypes.firstOrNull {
        it["id"].toString() == id && it["schoolId"] == signedIn(call).schoolId
    } ?: throw Refusal("500", "食谱不存在")

    private fun dishOf(call: Call, id: String?): MutableMap<String, Any?> {
        val dish = dishes.firstOrNull { it["id"].toString() == id } ?: throw Refusal("500", "菜谱不存在")
        recipeTypeOf(call, dish["parentId"].toString())
        return dish
    }

    /** The school's cameras with their play windows, and who watches them now. */
    val monitors = mutableListOf(
        mapOf("id" to 1, "schoolId" to 1, "name" to "大一班", "liveId" to "live-1",
            "zaoOpen" to "08:00", "zaoClose" to "11:30", "wuOpen" to "14:00", "wuClose" to "17:00"),
        mapOf("id" to 2, "schoolId" to 1, "name" to "操场", "liveId" to "live-2",
            "zaoOpen" to "09:00", "zaoClose" to "10:00", "wuOpen" to "15:00", "wuClose" to "16:00")
    )
    val onlineUsers = (1..12).map { mapOf("nickName" to "家长 $it", "loginTime" to "2026-12-18 08:${"%02d".format(it)}") }.toMutableList()

    /** WeChat's web API: login codes to nicknames, tokens to openids; [wxCode] issues a code. */
    private val wxCodes = mutableMapOf<String, String>()
    private val wxTokens = mutableMapOf<String, String>()
    private val wxNames = mutableMapOf<String, String>()

    fun wxCode(nickname: String): String = UUID.randomUUID().toString().also { wxCodes[it] = nickname }

    /** Only a garden leader may change the school's introduction. */
    private fun leader(call: Call): User = signedIn(call).also { if (it.loginType != "gardenLeader") throw Refusal("403", "没有权限") }

    /** The H5 pages by path. */
    val pages = mapOf(
        "h5/teacherPrivacy.html" to "用户个人信息保护政策",
        "h5/parentPrivacy.html" to "用户个人信息保护政策",
        "h5/userAgreement.html" to "用户注册协议"
    )

    /** Signed-in sessions: token to user id. */
    val tokens = mutableMapOf<String, Int>()

    /** Every request the app sent, oldest first. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    /** Handlers by "METHOD path" (path without query); each feature adds its own. */
    private val routes = mutableMapOf<String, (Call) -> Any?>()

    /** One request as a handler sees it. */
    inner class Call(val request: RecordedRequest, val bytes: ByteArray) {
        val body = String(bytes, Charsets.UTF_8)
        val user: User? = request.getHeader("parentToken")?.let { tokens[it] }?.let { id -> users.first { it.id == id } }

        /** A query or form field. */
        fun param(name: String): String? = request.requestUrl.queryParameter(name)
            ?: body.split('&').map { it.split('=', limit = 2) }
                .firstOrNull { it.size == 2 && it[0] == name }?.let { URLDecoder.decode(it[1], "UTF-8") }

        fun json(): JsonObject = gson.fromJson(body, JsonObject::class.java)
    }

    /** A refusal that the handler ends with. */
    class Refusal(val code: String, message: String) : RuntimeException(message)

    init {
        route("POST teacher/user/login") { call ->
            val user = users.firstOrNull { it.mobile == call.param("mobile") && it.password == call.param("pwd") }
                ?: throw Refusal("500", "账号或密码错误")
            signIn(user)
        }
        route("POST teacher/user/loginOut") { call ->
            signedIn(call)
            tokens.remove(call.request.getHeader("parentToken"))
            "退出成功"
        }
        route("POST public/getSmsCode") { call ->
            val mobile = call.param("mobile") ?: throw Refusal("500", "手机号不能为空")
            if (imageCodes.remove(call.param("uuid")) != call.param("imageCode")) throw Refusal("500", "图形验证码错误")
            if (users.none { it.mobile == mobile }) throw Refusal("500", "该手机号未注册")
            smsCodes[mobile] = (100000 + random.nextInt(900000)).toString()
            "发送成功"
        }
        route("POST teacher/user/forgetPwd") { call ->
            val body = call.json()
            val mobile = body["mobile"].asString
            if (smsCodes[mobile] == null || smsCodes[mobile] != body["smsCode"].asString) throw Refusal("500", "短信验证码错误")
            if (body["pwd"].asString != body["rePwd"].asString) throw Refusal("500", "两次密码不一致")
            users.first { it.mobile == mobile }.password = body["pwd"].asString
            smsCodes.remove(mobile)
            "重置成功"
        }
        route("POST teacher/user/logoutUser") { call ->
            val user = signedIn(call)
            users.remove(user)
            tokens.values.removeAll { it == user.id }
            "注销成功"
        }
        route("POST teacher/user/updatePwd") { call ->
            val user = signedIn(call)
            val body = call.json()
            if (body["pwd"].asString != user.password) throw Refusal("500", "原密码错误")
            if (body["newPwd"].asString != body["rePwd"].asString) throw Refusal("500", "两次密码不一致")
            user.password = body["newPwd"].asString
            "修改成功"
        }
        route("GET teacher/versions/findVersions") { call ->
            call.param("appVersion") ?: throw Refusal("500", "缺少版本号")
            latestVersion
        }
        route("POST teacher/user/updateUser") { call ->
            val user = signedIn(call)
            val body = call.json()
            fun text(name: String) = body[name]?.takeIf { !it.isJsonNull }?.asString?.takeIf { it != "null" }
            val nickName = text("nickName")?.takeIf { it.isNotBlank() } ?: throw Refusal("500", "昵称不能为空")
            val sex = text("sex")
            if (sex != null && sex !in setOf("man", "woman")) throw Refusal("500", "性别不正确")
            val area = body["asyncArea"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }
            if (area != null) regionNames(area)
            user.nickName = nickName
            user.sex = sex
            user.headImgUrl = text("headImgUrl")
            user.asyncArea = area
            user.haveChild = body["haveChild"]?.takeIf { it.isJsonPrimitive }?.asBoolean
            "修改成功"
        }
        route("POST common/upload") { call -> stored(call).map { it.first } }
        route("GET teacher/schoolNews/page") { call ->
            val user = signedIn(call)
            page(call, news.map { newsView(it, user) })
        }
        route("GET teacher/schoolNews/myCollect") { call ->
            val user = signedIn(call)
            page(call, news.filter { user.id in it.collects }.map { newsView(it, user) })
        }
        route("POST teacher/schoolNews/add") { call ->
            val user = signedIn(call)
            val body = call.json()
            val text = body["description"].asString.takeIf { it.isNotBlank() } ?: throw Refusal("500", "内容不能为空")
            news.add(0, News(nextId++, user.id, text, body["picture"].asString, "2026-12-18"))
            "发布成功"
        }
        route("POST teacher/schoolNews/del") { call ->
            val user = signedIn(call)
            val item = news.firstOrNull { it.id.toString() == call.param("id") } ?: throw Refusal("500", "资讯不存在")
            if (item.userId != user.id) throw Refusal("500", "只能删除自己发布的资讯")
            news.remove(item)
            "删除成功"
        }
        route("POST teacher/schoolNews/like") { call -> newsOf(call, "schoolNewsId").likes.add(signedIn(call).id); "点赞成功" }
        route("POST teacher/schoolNews/unlike") { call -> newsOf(call, "schoolNewsId").likes.remove(signedIn(call).id); "取消成功" }
        route("POST teacher/schoolNews/collect") { call -> newsOf(call, "schoolNewsId").collects.add(signedIn(call).id); "收藏成功" }
        route("POST teacher/schoolNews/unCollect") { call -> newsOf(call, "schoolNewsId").collects.remove(signedIn(call).id); "取消成功" }
        route("POST teacher/schoolNews/comment") { call ->
            val user = signedIn(call)
            val text = call.json()["commentContent"].asString.takeIf { it.isNotBlank() } ?: throw Refusal("500", "评论内容不能为空")
            val comment = Comment(nextId++, user.id, text)
            newsOf(call, "schoolNewsId").comments += comment
            mapOf("id" to comment.id, "userId" to comment.userId, "commentContent" to comment.commentContent)
        }
        route("POST teacher/schoolNews/uncomment") { call ->
            val user = signedIn(call)
            val id = call.json()["id"].asString
            val item = news.firstOrNull { n -> n.comments.any { it.id.toString() == id } } ?: throw Refusal("500", "评论不存在")
            if (!item.comments.removeIf { it.id.toString() == id && it.userId == user.id }) throw Refusal("500", "只能删除自己的评论")
            "删除成功"
        }
        route("POST home/comment/add") { call ->
            signedIn(call)
            val body = call.json()
            val content = body["content"]?.asString?.takeIf { it.isNotBlank() } ?: throw Refusal("500", "评论内容不能为空")
            mutableMapOf<String, Any?>(
                "id" to nextId++, "babyId" to body["babyId"].asInt, "dyId" to body["dyId"].asString,
                "userId" to body["userId"].asInt, "content" to content, "expressionType" to null
            ).also { dynamicComments += it }
        }
        route("POST home/comment/edit/*") { call ->
            signedIn(call)
            val (babyId, dyId, userId, expression) = call.request.requestUrl.pathSegments().takeLast(4)
            val comment = dynamicComments.firstOrNull {
                it["babyId"] == babyId.toInt() && it["dyId"] == dyId && it["userId"] == userId.toInt()
            } ?: mutableMapOf<String, Any?>("id" to nextId++, "babyId" to babyId.toInt(), "dyId" to dyId,
                "userId" to userId.toInt(), "content" to null).also { dynamicComments += it }
            comment["expressionType"] = expression.toInt()
            comment
        }
        route("POST relation/recipe/like") { call ->
            val user = signedIn(call)
            recipeLikes.getOrPut(call.json()["recipeId"].asInt) { mutableSetOf() } += user.id
            "点赞成功"
        }
        route("POST relation/recipe/comment") { call ->
            val user = signedIn(call)
            val body = call.json()
            val content = body["content"]?.asString?.takeIf { it.isNotBlank() } ?: throw Refusal("500", "评论内容不能为空")
            mapOf("id" to nextId++, "recipeId" to body["recipeId"].asInt, "userId" to user.id, "content" to content)
                .also { recipeComments += it }
        }
        route("GET teacher/classAndGrade/findAll") { call -> signedIn(call); classes }
        route("GET teacher/schoolHomeworkType/page") { call ->
            signedIn(call)
            homeworkTypes.map { it + mapOf("choose" to false, "itemType" to 0) }
        }
        route("POST teacher/schoolHomeworkType/add") { call ->
            signedIn(call)
            val name = call.json()["name"].asString.takeIf { it.isNotBlank() } ?: throw Refusal("500", "学科名称不能为空")
            homeworkTypes += mutableMapOf<String, Any?>("id" to nextId++, "name" to name)
            "添加成功"
        }
        route("POST teacher/schoolHomeworkType/update") { call ->
            signedIn(call)
            val body = call.json()
            val type = homeworkTypes.firstOrNull { it["id"] == body["id"].asInt } ?: throw Refusal("500", "学科不存在")
            type["name"] = body["name"].asString
            "修改成功"
        }
        route("POST teacher/schoolHomeworkType/del") { call ->
            signedIn(call)
            if (!homeworkTypes.removeIf { it["id"].toString() == call.param("id") }) throw Refusal("500", "学科不存在")
            "删除成功"
        }
        route("GET teacher/schoolHomework/page") { call ->
            signedIn(call)
            page(call, homework.filter {
                it["schoolHomeworkTypeId"].toString() == call.param("schoolHomeworkTypeId") && it["type"].toString() == call.param("type")
            })
        }
        route("GET teacher/schoolHomework/findById") { call -> signedIn(call); homeworkById(call.param("id")) }
        route("POST teacher/schoolHomework/add") { call ->
            signedIn(call)
            val typeId = call.json()["schoolHomeworkTypeId"].asInt
            if (homeworkTypes.none { it["id"] == typeId }) throw Refusal("500", "学科不存在")
            homework.add(0, (homeworkOf(nextId++, typeId, "", 1) + homeworkFields(call)).toMutableMap())
            "添加成功"
        }
        route("POST teacher/schoolHomework/update") { call ->
            signedIn(call)
            homeworkById(call.json()["id"].asString).putAll(homeworkFields(call))
            "修改成功"
        }
        route("POST teacher/schoolHomework/del") { call ->
            signedIn(call)
            homework.remove(homeworkById(call.param("id")))
            "删除成功"
        }
        route("GET teacher/schoolIntroduction/page") { call -> introductions[signedIn(call).schoolId] }
        route("POST teacher/schoolIntroduction/add") { call ->
            val user = leader(call)
            if (introductions[user.schoolId] != null) throw Refusal("500", "简介已存在")
            val body = call.json()
            introductions[user.schoolId] = mutableMapOf("id" to nextId++, "schoolId" to user.schoolId, "title" to body["title"].asString,
                "description" to body["description"].asString, "slideshow" to body["slideshow"].asString, "createTime" to "2026-12-18")
            "发布成功"
        }
        route("POST teacher/schoolIntroduction/update") { call ->
            val user = leader(call)
            val intro = introductions[user.schoolId]?.takeIf { it["id"].toString() == call.json()["id"].asString }
                ?: throw Refusal("500", "简介不存在")
            val body = call.json()
            listOf("title", "description", "slideshow").forEach { intro[it] = body[it].asString }
            "修改成功"
        }
        route("GET teacher/urgentMessage/page") { call ->
            val user = signedIn(call)
            page(call, urgentMessages.filter { it["schoolId"] == user.schoolId && it["type"].toString() == call.param("type") })
        }
        route("POST teacher/urgentMessage/add") { call ->
            val user = signedIn(call)
            val body = call.json()
            val title = body["title"]?.asString?.takeIf { it.isNotBlank() } ?: throw Refusal("500", "标题不能为空")
            val text = body["description"]?.asString?.takeIf { it.isNotBlank() } ?: throw Refusal("500", "内容不能为空")
            urgentMessages.add(0, mapOf("id" to nextId++, "title" to title, "description" to text, "type" to 1,
                "createTime" to "2026-12-18", "schoolId" to user.schoolId))
            "发布成功"
        }
        route("GET teacher/schoolStarBaby/page") { call -> page(call, babies.filter { it["schoolId"] == signedIn(call).schoolId }) }
        route("GET teacher/schoolStarBaby/findById") { call -> babyOf(call, call.param("id")) }
        route("POST teacher/schoolStarBaby/del") { call -> babies.remove(babyOf(call, call.param("id"))); "删除成功" }
        route("POST teacher/schoolStarBaby/add") { call ->
            val body = call.json()
            if (body["name"].asString.isBlank()) throw Refusal("500", "姓名不能为空")
            babies.add(0, mutableMapOf<String, Any?>("id" to nextId++, "schoolId" to signedIn(call).schoolId)
                .apply { babyFields.forEach { put(it, body[it].asString) } })
            "添加成功"
        }
        route("POST teacher/schoolStarBaby/update") { call ->
            val body = call.json()
            babyOf(call, body["id"].asString).apply { babyFields.forEach { put(it, body[it].asString) } }
            "修改成功"
        }
        route("POST common/uploadVideo") { call -> stored(call).map { mapOf("url" to it.first, "name" to it.second) } }
        route("GET teacher/schoolWeekRecipeType/page") { call -> recipeTypes.filter { it["schoolId"] == signedIn(call).schoolId } }
        route("POST teacher/schoolWeekRecipeType/add") { call ->
            val body = call.json()
            recipeTypes += mutableMapOf<String, Any?>("id" to nextId++, "schoolId" to leader(call).schoolId,
                "name" to body["name"].asString, "pictureUrl" to body["pictureUrl"].asString)
            "添加成功"
        }
        route("POST teacher/schoolWeekRecipeType/update") { call ->
            leader(call)
            val body = call.json()
            recipeTypeOf(call, body["id"].asString).apply { put("name", body["name"].asString); put("pictureUrl", body["pictureUrl"].asString) }
            "修改成功"
        }
        route("POST teacher/schoolWeekRecipeType/del") { call ->
            leader(call)
            val type = recipeTypeOf(call, call.param("id"))
            recipeTypes.remove(type)
            dishes.removeIf { it["parentId"] == type["id"] }
            "删除成功"
        }
        route("GET teacher/schoolWeekRecipe/page") { call ->
            val type = recipeTypeOf(call, call.param("parentId"))
            val name = call.param("name").orEmpty()
            page(call, dishes.filter { it["parentId"] == type["id"] && (it["name"] as String).contains(name) })
        }
        route("POST teacher/schoolWeekRecipe/add") { call ->
            leader(call)
            val body = call.json()
            val type = recipeTypeOf(call, body["parentId"].asString)
            dishes.add(0, mutableMapOf("id" to nextId++, "parentId" to type["id"], "name" to body["name"].asString,
                "description" to body["description"].asString, "pictureUrl" to body["pictureUrl"].asString))
            "添加成功"
        }
        route("POST teacher/schoolWeekRecipe/update") { call ->
            leader(call)
            val body = call.json()
            dishOf(call, body["id"].asString).apply { listOf("name", "description", "pictureUrl").forEach { put(it, body[it].asString) } }
            "修改成功"
        }
        route("POST teacher/schoolWeekRecipe/del") { call -> leader(call); dishes.remove(dishOf(call, call.param("id"))); "删除成功" }
        route("GET teacher/monitor/findList") { call -> monitors.filter { it["schoolId"] == signedIn(call).schoolId } }
        route("GET teacher/onlineUser/page") { call -> signedIn(call); page(call, onlineUsers) }
        /**
         * Unlike WeChat's real endpoint, this one checks only that appid is present: its value,
         * secret and grant_type are ignored, and the answer carries no refresh_token or scope.
         */
        route("GET sns/oauth2/access_token") { call ->
            val nickname = wxCodes.remove(call.param("code")).takeIf { call.param("appid") != null }
                ?: return@route mapOf("errcode" to 40029, "errmsg" to "invalid code")
            // The openid comes from the nickname's hash, so two users with the same nickname get
            // the same openid, whereas WeChat gives each user a distinct openid per app.
            val openid = "openid-${nickname.hashCode()}"
            wxNames[openid] = nickname
            // The token never expires here despite expires_in 7200, while WeChat's access tokens
            // lapse after that many seconds.
            mapOf("access_token" to UUID.randomUUID().toString().also { wxTokens[it] = openid }, "openid" to openid, "expires_in" to 7200)
        }
        route("GET sns/userinfo") { call ->
            val openid = wxTokens[call.param("access_token")]?.takeIf { it == call.param("openid") }
                ?: return@route mapOf("errcode" to 40001, "errmsg" to "invalid credential")
            // WeChat's userinfo also returns fields such as sex, province, city, country and
            // privilege; this answer has only openid, nickname and an empty headimgurl.
            mapOf("openid" to openid, "nickname" to wxNames[openid], "headimgurl" to "")
        }
        route("GET teacher/user/getLoginUserInfo") { call -> userInfo(signedIn(call)) }
        route("GET relation/relationAndStudent/findListByRelationId") { call -> children[signedIn(call).id].orEmpty() }
        route("GET common/area/provinces") { provinces }
        route("GET teacher/slideshow/findListBySchoolId") { call ->
            signedIn(call)
            slideshows[call.param("schoolId")?.toIntOrNull()].orEmpty()
        }
    }

    fun route(key: String, handler: (Call) -> Any?) {
        routes[key] = handler
    }

    /** Holds the answers on [key] that [only] picks until [release] opens, so a test can act meanwhile. */
    fun hold(key: String, release: CountDownLatch, only: (Call) -> Boolean = { true }) {
        val handler = routes.getValue(key)
        routes[key] = { call -> if (only(call)) release.await(5, TimeUnit.SECONDS); handler(call) }
    }

    /** Starts a session for [user] and returns its token. */
    fun signIn(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user.id }

    fun signedIn(call: Call): User = call.user ?: throw Refusal("401", "请先登录")

    fun userInfo(user: User): Map<String, Any?> {
        val names = regionNames(user.asyncArea.orEmpty())
        return mapOf(
            "id" to user.id, "loginType" to user.loginType, "nickName" to user.nickName,
            "mobile" to user.mobile, "schoolId" to user.schoolId, "sex" to user.sex,
            "sexStr" to mapOf("man" to "男", "woman" to "女")[user.sex], "headImgUrl" to user.headImgUrl,
            "asyncArea" to user.asyncArea, "haveChild" to user.haveChild,
            "haveChildStr" to user.haveChild?.let { if (it) "有" else "无" },
            "province" to names.getOrNull(0), "city" to names.getOrNull(1), "district" to names.getOrNull(2)
        )
    }

    /** The names of a province, city and district code path; a code that is not there is refused. */
    @Suppress("UNCHECKED_CAST")
    private fun regionNames(codes: List<Int>): List<String> {
        var level: List<Map<String, Any>> = provinces
        return codes.map { code ->
            val node = level.firstOrNull { it["value"] == code } ?: throw Refusal("500", "地区不存在")
            level = node["children"] as List<Map<String, Any>>? ?: emptyList()
            node["label"] as String
        }
    }

    /** Stores the uploaded files; their addresses and names. */
    private fun stored(call: Call): List<Pair<String, String>> {
        signedIn(call)
        return fileParts(call).map { (name, content) ->
            val path = "uploads/${UUID.randomUUID()}-$name"
            files[path] = content
            baseUrl() + path to name
        }.ifEmpty { throw Refusal("500", "没有文件") }
    }

    /** The file parts of a multipart body: file name to content. */
    private fun fileParts(call: Call): List<Pair<String, ByteArray>> {
        val boundary = "--" + call.request.getHeader("Content-Type")!!.substringAfter("boundary=")
        val text = String(call.bytes, Charsets.ISO_8859_1)
        return text.split(boundary).filter { "filename=\"" in it }.map { part ->
            val name = part.substringAfter("filename=\"").substringBefore('"')
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            name to content.toByteArray(Charsets.ISO_8859_1)
        }
    }

    /** One page of [records], as pageCurrent and pageSize ask. */
    fun page(call: Call, records: List<Any>): Map<String, Any> {
        val current = call.param("pageCurrent")?.toInt() ?: 1
        val size = call.param("pageSize")?.toInt() ?: 10
        val from = ((current - 1) * size).coerceIn(0, records.size)
        return mapOf(
            "datas" to records.subList(from, (from + size).coerceAtMost(records.size)),
            "pageCurrent" to current, "pageSize" to size, "total" to records.size
        )
    }

    fun start(): StandInServer = apply {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
    }

    /** The base URL the app's setting is pointed at, ending in "/". */
    fun baseUrl(): String = server.url("/").toString()

    fun stop() = server.shutdown()

    /** A new four-digit image code for [uuid], drawn as a PNG. */
    private fun captcha(uuid: String): MockResponse {
        val code = (1000 + random.nextInt(9000)).toString()
        imageCodes[uuid] = code
        val image = BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 80, 30)
            color = Color.BLACK
            drawString(code, 20, 20)
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val path = request.requestUrl.encodedPath().removePrefix("/")
        files[path]?.let { return MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(it)) }
        if (path == "public/captcha") return captcha(request.requestUrl.queryParameter("uuid").orEmpty())
        pages[path]?.let { title ->
            return MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
        }
        val handler = routes["${request.method} $path"]
            ?: routes.entries.firstOrNull { (key, _) -> key.endsWith("/*") && "${request.method} $path".startsWith(key.dropLast(1)) }?.value
            ?: return MockResponse().setResponseCode(404).setBody("no such endpoint: $path")
        // WeChat's web API answers with its own JSON, not in the app's envelope.
        if (path.startsWith("sns/")) return MockResponse().setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(handler(Call(request, request.body.readByteArray()))))
        val envelope = try {
            mapOf("statusCode" to "200", "message" to "success", "data" to handler(Call(request, request.body.readByteArray())))
        } catch (e: Refusal) {
            mapOf("statusCode" to e.code, "message" to e.message)
        }
        return MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(gson.toJson(envelope))
    }
}
