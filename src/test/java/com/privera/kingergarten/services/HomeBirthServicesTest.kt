/*
 * Calls the home and birth request functions directly, with no screen involved, as account 1
 * (signed in before each test) against the test server. Each test then compares what came back
 * with the server's stored lists: dynamicComments, recipeComments and recipeLikes. Bodies are
 * posted as UTF-8 JSON built from literal strings.
 */
package com.privera.kingergarten.services

import com.privera.kingergarten.birth.viewmodel.request.likeRecipe
import com.privera.kingergarten.birth.viewmodel.request.postComment
import com.privera.kingergarten.home.viewmodel.request.addComment
import com.privera.kingergarten.home.viewmodel.request.addExpression
import com.privera.kingergarten.testing.ServerTest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeBirthServicesTest : ServerTest() {

    /**
     * Uses okhttp3's RequestBody.create(MediaType, String), which encodes the text in the charset
     * named in the media type, here UTF-8.
     */
    private fun json(text: String) = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), text)

    @Before
    fun login() = signIn(1)

    @Test
    fun addCommentStoresItWithANewId() = runBlocking {
        val comment = addComment(json("""{"babyId": 7, "dyId": "d1", "userId": 1, "content": "真可爱"}""")).data
        assertEquals("真可爱" to 1, comment.content to comment.userId)
        // The id returned matches the single comment the server stored. The next call shows that
        // content made only of a space is refused.
        assertEquals(comment.id, server.dynamicComments.single()["id"])
        assertFalse(addComment(json("""{"babyId": 7, "dyId": "d1", "userId": 1, "content": " "}""")).isSuccess)
    }

    @Test
    fun addExpressionChangesThatUsersExpression() = runBlocking {
        val first = addExpression(7, "d1", 1, 2).data
        val second = addExpression(7, "d1", 1, 3).data
        // A second expression by user 1 on dynamic "d1" of baby 7 updates the same record: the
        // same id, type 3, and still one record in dynamicComments.
        assertEquals(first.id, second.id)
        assertEquals(3, second.expressionType)
        // The arguments go into the path in order: babyId/dyId/userId/expressionType.
        assertEquals("/home/comment/edit/7/d1/1/3", server.requests.last().path)
        assertEquals(1, server.dynamicComments.size)
    }

    @Test
    fun likeRecipeCountsAUserOnce() = runBlocking {
        assertTrue(likeRecipe(json("""{"recipeId": 5}""")).isSuccess)
        assertTrue(likeRecipe(json("""{"recipeId": 5}""")).isSuccess)
        // Both likes succeed, but recipe 5's like set holds user 1 once, so a repeated like does
        // not count twice.
        assertEquals(setOf(1), server.recipeLikes[5])
    }

    @Test
    fun postCommentStoresAndReturnsIt() = runBlocking {
        val comment = postComment(json("""{"recipeId": 5, "content": "好吃"}""")).data
        // userId comes from the signed-in account (1), not from the request body.
        assertEquals(listOf(5, 1, "好吃"), listOf(comment.recipeId, comment.userId, comment.content))
        assertEquals(comment.id, server.recipeComments.single()["id"])
    }
}
