package textformat

/** Text as a list shows it: surrounding blank space trimmed, runs of blank lines folded into one. */
object TextFormatter {
    @JvmStatic
    fun format(text: String?): String = text.orEmpty().trim().replace(Regex("\n\\s*\n+"), "\n\n")
}
