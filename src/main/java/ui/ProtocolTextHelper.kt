/*
 * Builds a tappable agreement line on a TextView. The builder collects the text, the linked words,
 * their colour, the margins and the callbacks, and bindTo turns them into a SpannableString that
 * starts with a tick mark. setCheckListener makes taps outside the links flip the checked state
 * and rebind the view. A flag set by the link spans stops a link tap from also counting as a tick.
 * Margins are read in bindTo, so they must be set before it is called.
 */
package ui

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * An agreement line such as "我已阅读并同意 用户协议 和 隐私政策": a tick mark before it, links on the
 * named words. A tap on the line outside the links ticks or unticks it.
 */
object ProtocolTextHelper {
    private const val UNCHECKED = "○ "
    private const val CHECKED = "● "

    class ProtocolTextBuilder {
        private var text = ""
        private var linkColor = 0
        private var links: Array<out String> = emptyArray()
        private var onLinkClick: (Int) -> Unit = {}
        private var onCheck: () -> Unit = {}
        private var onUncheck: () -> Unit = {}
        private var marginHorizontal = 0f
        private var marginVertical = 0f
        private var checked = false
        /**
         * Set by a link span's onClick. The view's next click sees it, clears it and leaves
         * checked unchanged, so a link tap never ticks the line.
         */
        private var linkTapped = false

        /** Space around the line, in dp. */
        fun setMargin(horizontal: Float, vertical: Float) {
            marginHorizontal = horizontal
            marginVertical = vertical
        }

        /** [onClick] gets the index of the tapped word among [links]. */
        fun setClickableText(text: String, color: Int, onClick: (Int) -> Unit, vararg links: String) {
            this.text = text
            linkColor = color
            onLinkClick = onClick
            this.links = links
        }

        /** Taps on [view] outside [links] tick ([onCheck]) and untick ([onUncheck]) the line. */
        fun setCheckListener(activity: Activity, view: TextView, onCheck: () -> Unit, onUncheck: () -> Unit, vararg links: String) {
            this.onCheck = onCheck
            this.onUncheck = onUncheck
            // Replaces the words from setClickableText, so whichever of the two calls runs last
            // decides which words are linked.
            this.links = links
            view.setOnClickListener {
                if (linkTapped) {
                    linkTapped = false
                } else {
                    checked = !checked
                    if (checked) onCheck() else onUncheck()
                    // Rebuilds the whole text so the prefix shows the new state.
                    bindTo(view)
                }
            }
        }

        fun bindTo(view: TextView) {
            val density = view.resources.displayMetrics.density
            // Margins are in dp and are converted with the screen density, so 16 dp at density 2.0
            // gives 32 px of padding.
            view.setPadding((marginHorizontal * density).toInt(), (marginVertical * density).toInt(),
                (marginHorizontal * density).toInt(), (marginVertical * density).toInt())
            val prefix = if (checked) CHECKED else UNCHECKED
            val spannable = SpannableString(prefix + text)
            links.forEachIndexed { index, link ->
                val start = text.indexOf(link)
                // Only the first occurrence of a word is linked, and a word missing from the text
                // gets no span. Offsets add the prefix length: in the example line, a link found
                // at index 8 is spanned from 10 to 14.
                if (start < 0) return@forEachIndexed
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        linkTapped = true
                        onLinkClick(index)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = false
                    }
                }, prefix.length + start, prefix.length + start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = spannable
            view.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
