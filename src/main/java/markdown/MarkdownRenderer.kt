package markdown

/**
 * The markdown renderer StreamingTextView names as the type of its `markwon` property (which always
 * reads null). Written from that one caller: it has no members because none is called.
 */
class MarkdownRenderer
