package com.sysabex.yaaniemail.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import markdown.MarkdownRenderer

class StreamingTextView(
    context: Context, attrs: AttributeSet?
) : androidx.core.widget.NestedScrollView(context, attrs) {

    /**
     * Controls whether the view automatically scrolls when new content arrives.
     *
     * - [ALWAYS]: scroll always after each chunk (even if user scrolled up).
     * - [SMART]: scroll only if the user is near the bottom and hasn't manually scrolled up.
     * - [OFF]: disable automatic scrolling completely.
     */
    enum class AutoscrollMode { ALWAYS, SMART, OFF }

    /**
     * How text is interpreted when chunks are appended.
     *
     * - [PLAIN]: treat text as plain (no buffering).
     * - [MARKDOWN]: buffer complete fenced code blocks before rendering.
     * - [HTML]: buffer until closing `>` to avoid tag fragmentation.
     * - [AUTO]: guess per chunk using simple heuristics.
     */
    enum class ChunkFormat { PLAIN, MARKDOWN, HTML, AUTO }

    /**
     * Render formatting strategy for the whole buffer.
     *
     * - [PLAIN]: render as raw text.
     * - [MARKDOWN]: buffer as Markdown, render as raw text.
     * - [HTML]: render as HTML.
     * - [AUTO]: detect at render time from buffer contents.
     */
    enum class Format { PLAIN, MARKDOWN, HTML, AUTO }

    /**
     * Mutable configuration bundle for the view: format preference, autoscroll, throttling etc.
     */
    data class Configuration(
        /** Preferred chunk interpretation (or [ChunkFormat.AUTO]). */
        var formatPreference: ChunkFormat = ChunkFormat.PLAIN,

        /** Autoscroll policy to apply after each render. */
        var autoscroll: AutoscrollMode = AutoscrollMode.SMART,

        /** Delay between queue processing cycles in milliseconds. */
        var throttleInterval: Long = 30,

        /**
         * Soft cap for text buffer size; when exceeded the head is trimmed by [trimChunkSize]. Default 120k chars.
         */
        val maxCharacterSoftLimit: Int = 120_000,

        /** Size of the head trim applied when [maxCharacterSoftLimit] is exceeded. */
        val trimChunkSize: Int = 20_000,

        /** Whether links are clickable/selectable when rendered. */
        val allowLinkInteractions: Boolean = true,

        /** Whether the underlying [TextView] is editable by the user. */
        val isEditable: Boolean = false,

        /** Whether the underlying [TextView] text can be selected. */
        val isSelectable: Boolean = true,

        /** Text size in scalable pixels (sp). */
        var textSize: Float = 16f,

        /** Text color (ARGB). If null, theme default is used. */
        var textColor: Int? = null,

        /** Link color. */
        val linkColor: Int = android.R.color.holo_blue_light,

        /** Optional font family for HTML rendering. */
        val htmlDefaultFontFamily: String? = null,
    )

    // ──────────────────────────────────
    // State
    // ──────────────────────────────────
    var configuration: Configuration = Configuration()
        set(value) {
            /**
             * When no color is given, textColorPrimary is read from the theme. A nonzero
             * resourceId means the attribute points to a color resource, which is then loaded;
             * otherwise data holds the color value itself. Black is used only if the attribute
             * does not resolve.
             */
            if (value.textColor == null) {
                val typedValue = TypedValue()
                val found = context.theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)
                value.textColor = if (found) {
                    if (typedValue.resourceId != 0) context.getColor(typedValue.resourceId) else typedValue.data
                } else {
                    Color.BLACK
                }
            }
            /**
             * The field is stored before applyConfiguration runs, because that method reads the
             * configuration property and must see the new value.
             */
            field = value
            applyConfiguration()
        }

    private val textView = TextView(context)
    private val textBuffer = StringBuilder()

    // Use thread-safe collection to allow appending from any thread
    private val chunkQueue = ConcurrentLinkedQueue<Pair<String, ChunkFormat>>()

    // Streaming control
    private var streaming: Boolean = false

    /**
     * These hold text carried over between chunks. Each new chunk is prepended with the matching
     * remainder before it is split again, and clearText resets them.
     */
    private var pendingBytes: ByteArray = byteArrayOf()
    private var markdownRemainder: String = ""
    private var htmlRemainder: String = ""

    private var streamJob: Job? = null

    // Dedicated coroutine scope to ensure proper lifecycle
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Track whether user has manually scrolled up
    private var userScrolledUp = false
    private fun scrollDownOnce() {
        pageScroll(FOCUS_DOWN)
    }

    /**
     * The child views must exist before applyConfiguration styles the TextView. The processor
     * starts last, so chunks are never rendered into an unattached view.
     */
    init {
        setupViews()
        applyConfiguration()
        startStreamingProcessor()
    }

    /**
     * Initializes child views and scroll listeners. Creates the underlying [TextView] with fixed margins, attaches
     * it to this scroll container, sets selectability, and detects when the user scrolls away from the bottom so
     * [userScrolledUp] can be maintained.
     */
    private fun setupViews() {
        // setMargins takes raw pixels, so this margin is 16 px and does not scale with density.
        val paddingSize = 16
        textView.apply {
            layoutParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(paddingSize, paddingSize, paddingSize, paddingSize)
            }
        }
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Ensure NestedScrollView can expand to fit its parent and scroll properly
        this.isFillViewport = true
        this.isNestedScrollingEnabled = true
        this.minimumHeight = 0
        // Ensure TextView wraps content and supports multi-line wrapping
        textView.setHorizontallyScrolling(false)
        textView.maxLines = Int.MAX_VALUE
        textView.requestLayout()
        addView(textView)
        textView.setTextIsSelectable(true)
        textView.text = ""
        this.setOnScrollChangeListener(View.OnScrollChangeListener { view, sx, sy, ox, oy ->
            onScrollChanged(view, sx, sy, ox, oy)
        })
    }

    private fun onScrollChanged(view: View?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
        try {
            // Any upward scroll marks the user as scrolled up. The flag is cleared only by a later
            // scroll that ends within the near-bottom band.
            if (scrollY < oldY) {
                userScrolledUp = true
                return
            }
            if (isNearBottom) {
                userScrolledUp = false
            }
        } catch (e: Exception) {
            AppLogger.e(e, "Can't scroll streaming text view")
        }
    }

    /**
     * Lightweight format detection. Never throws: heuristics only.
     *
     * Returns [ChunkFormat.HTML] if any angle-bracket tags or HTML entities are present,
     * [ChunkFormat.MARKDOWN] if common markdown markers appear, otherwise [ChunkFormat.PLAIN].
     */
    private fun detectFormat(text: String): ChunkFormat {
        // This matches an opening or closing tag that starts with a letter, so a bare "a < b"
        // alone is not treated as HTML.
        val htmlRegex = Regex("</?[a-zA-Z][^>]*>")
        if (htmlRegex.containsMatchIn(text) || text.contains("&lt;") || text.contains("&gt;") || text.contains("&amp;")) {
            return ChunkFormat.HTML
        }
        // These are substring checks, so ordinary prose containing "- " or "* " is also reported
        // as MARKDOWN.
        if (text.contains("**") || text.contains("__") || text.contains("# ") || text.contains("```") ||
            text.contains("* ") || text.contains("- ") || text.contains("\n> ")
        ) {
            return ChunkFormat.MARKDOWN
        }
        return ChunkFormat.PLAIN
    }

    /**
     * HTML chunk buffering helper. Delays rendering until a `<` ... `>` pair is complete to avoid tag fragmentation.
     *
     * Returns a pair of (renderableText, newRemainder). If rendering now would cut an HTML tag, the remainder contains
     * the unfinished tag start (starting with `<`).
     */
    private fun splitHtmlTail(text: String): Pair<String, String> {
        if (text.firstOrNull() == '<' && text.indexOf('>') == -1) {
            return "" to text
        }
        // indexOf finds the first '<' and the first '>'. The tail is held back only when a '<'
        // appears with no '>' before it.
        val lastOpen = text.indexOf('<')
        val lastClose = text.indexOf('>')
        if (lastOpen > lastClose && lastOpen != -1) {
            return text.substring(0, lastOpen) to text.substring(lastOpen)
        }
        return text to ""
    }

    /**
     * Markdown chunk buffering helper. Delays rendering until fenced code blocks are closed.
     *
     * Returns a pair of (renderableText, newRemainder). The remainder contains an open fence start if a code block
     * appears unfinished.
     */
    private fun splitMarkdownFences(text: String): Pair<String, String> {
        // An odd number of parts means an even number of fences, so every code block is closed.
        // For example, "a```b```c" gives 3 parts and is taken whole.
        val parts = text.split("```")
        if (parts.size % 2 == 1) {
            return text to ""
        }
        val tail = parts.last()
        val prefix = parts.dropLast(1).joinToString("```")
        return prefix to ("```" + tail)
    }

    /**
     * All TextView access happens on the main dispatcher. The whole batch is appended first, so
     * there is one trim, one render and one autoscroll per batch rather than per chunk.
     */
    private suspend fun processChunks(chunks: List<Pair<String, ChunkFormat>>) = withContext(Dispatchers.Main) {
        chunks.forEach { (chunk, formatHint) ->
            appendChunk(chunk, formatHint)
        }
        // The size check runs once per batch, after appending. At 125,000 chars with the defaults,
        // the first 20,000 are removed, leaving 105,000. A single trim can still leave the buffer
        // above the limit.
        if (textBuffer.length > configuration.maxCharacterSoftLimit) {
            trimConsumedText()
        }
        renderBuffer()
        applyAutoScroll()
    }

    private fun trimConsumedText() {
        // minOf keeps the delete range within the buffer when trimChunkSize is larger than the
        // current length.
        val trimSize = minOf(configuration.trimChunkSize, textBuffer.length)
        if (trimSize > 0) {
            textBuffer.delete(0, trimSize)
        }
    }

    /**
     * Renders the current text buffer into the [TextView] according to [Configuration.formatPreference].
     *
     * - [ChunkFormat.MARKDOWN]: sets the raw text.
     * - [ChunkFormat.HTML]: parses the text as HTML.
     * - [ChunkFormat.AUTO]: guesses per [detectFormat], falling back to raw text.
     */
    private fun renderBuffer() {
        val text = textBuffer.toString()

        // Handle empty text
        if (text.isEmpty()) {
            textView.text = ""
            return
        }

        try {
            when (configuration.formatPreference) {
                ChunkFormat.MARKDOWN -> {
                    textView.text = text
                }

                ChunkFormat.HTML -> {
                    textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }

                ChunkFormat.PLAIN -> {
                    textView.text = text
                }

                // In AUTO mode, detection runs on the whole buffer at each render, not on the
                // individual chunk.
                ChunkFormat.AUTO -> when (detectFormat(text)) {
                    ChunkFormat.MARKDOWN -> {
                        textView.text = text
                    }

                    ChunkFormat.HTML -> {
                        try {
                            textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        } catch (e: Exception) {
                            AppLogger.e(e, "Can't update streaming text view")
                            textView.text = text
                        }
                    }

                    else -> {
                        textView.text = text
                    }
                }
            }

            // Ensure the view is invalidated after text change so the parent
            // (NestedScrollView) recalculates content height.
            textView.post {
                relayoutAfterRender()
            }
        } catch (e: Exception) {
            AppLogger.e(e, "Can't update streaming text view")
            textView.text = text
            textView.post {
                relayoutAfterError()
            }
        }
    }

    private fun relayoutAfterRender() {
        textView.requestLayout()
        requestLayout()
    }

    private fun relayoutAfterError() {
        textView.requestLayout()
        requestLayout()
    }

    /**
     * Unlike the streaming loop, this drains the whole queue into a single batch, with no size
     * cap.
     */
    private suspend fun flushPendingChunks() {
        val remaining = mutableListOf<Pair<String, ChunkFormat>>()
        while (chunkQueue.isNotEmpty()) {
            chunkQueue.poll()?.let { remaining.add(it) }
        }

        if (remaining.isNotEmpty()) {
            processChunks(remaining)
        }

        // Flush any pending bytes using the preferred chunk format
        if (pendingBytes.isNotEmpty()) {
            try {
                val text = String(pendingBytes, Charsets.UTF_8)
                appendChunk(text, configuration.formatPreference)
                renderBuffer()
            } catch (e: Exception) {
                AppLogger.e(e, "Can't flush pending chunks")
            }
            // Pending bytes are cleared even if decoding or appending fails, so the same bytes are
            // never retried.
            pendingBytes = byteArrayOf()
        }

        if (markdownRemainder.isNotEmpty() || htmlRemainder.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                textBuffer.append(markdownRemainder).append(htmlRemainder)
                markdownRemainder = ""
                htmlRemainder = ""
                renderBuffer()
            }
        }
    }

    private fun applyConfiguration() {
        textView.isEnabled = !configuration.isEditable
        textView.setTextIsSelectable(configuration.isSelectable)
        textView.textSize = configuration.textSize
        configuration.textColor?.let { color ->
            textView.setTextColor(color)
        }
    }

    /**
     * Applies the current [Configuration.autoscroll] policy after a render. In [AutoscrollMode.SMART], only scrolls
     * when the user hasn't manually scrolled up.
     */
    private fun applyAutoScroll() {
        when (configuration.autoscroll) {
            AutoscrollMode.ALWAYS -> scheduleAutoScroll()
            // SMART scrolls only when the user has not scrolled up and the view is still near the
            // bottom, so reading older text is not interrupted.
            AutoscrollMode.SMART -> if (!userScrolledUp && isNearBottom) {
                scheduleAutoScroll()
            }

            AutoscrollMode.OFF -> {}
        }
    }

    /**
     * Checks if the view is considered near the bottom of content. Uses content height for computation.
     *
     * @return true if near bottom
     */
    private val isNearBottom: Boolean
        get() {
            val child = getChildAt(0)
            // Distance left to scroll is content height minus viewport height minus scroll offset.
            // For example, a child of 2000, a view of 800 and scrollY 1150 leave 50, which counts
            // as near the bottom. Child 0 is the TextView added in setupViews.
            val diff = child.height - height - scrollY
            return diff < 100
        }

    /**
     * Enqueues a chunk for processing by the background loop.
     *
     * @param text raw text chunk
     * @param format hint about its format
     */
    fun enqueueChunk(text: String, format: ChunkFormat) {
        // The queue is concurrent, so this may be called from any thread. The background loop
        // consumes entries whether or not streaming is set.
        chunkQueue.offer(text to format)
        streaming = true
    }

    /**
     * Wipes content, queue, and pending buffers. Safe to call anytime.
     */
    fun clearText() {
        textBuffer.clear()
        chunkQueue.clear()
        pendingBytes = byteArrayOf()
        markdownRemainder = ""
        htmlRemainder = ""
        userScrolledUp = false
        textView.text = ""
    }

    /**
     * Sets full text immediately, bypassing streaming. Clears existing buffers, appends the text, then renders on main
     * thread and optionally scrolls to bottom according to [Configuration.autoscroll].
     */
    fun setTextImmediately(text: String) {
        val render = Runnable {
            clearText()
            textBuffer.append(text)
            renderBuffer()
            if (configuration.autoscroll != AutoscrollMode.OFF) {
                scheduleAutoScroll()
            }
        }
        // On the main thread the render runs synchronously; from other threads it is posted,
        // because views may only be touched on the main thread.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            render.run()
        } else {
            post(render)
        }
    }

    /**
     * Sets the text size in scalable pixels (sp).
     */
    fun setTextSize(size: Float) {
        // This updates both the configuration and the view, so a later applyConfiguration keeps
        // the same size.
        configuration.textSize = size
        textView.textSize = size
    }

    fun setTextWithFormat(text: String, format: Format) {
        val chunkFormat = when (format) {
            Format.MARKDOWN -> ChunkFormat.MARKDOWN
            Format.HTML -> ChunkFormat.HTML
            Format.PLAIN -> ChunkFormat.PLAIN
            Format.AUTO -> ChunkFormat.AUTO
        }

        configuration.formatPreference = chunkFormat
        setTextImmediately(text)
    }

    /** Starts streaming; chunks will be processed/appended by the background loop. */
    fun startStreaming() {
        streaming = true
    }

    /** Stops streaming; remaining queued chunks and pending bytes are flushed. */
    fun stopStreaming() {
        streaming = false
        scope.launch {
            flushPendingChunks()
        }
    }

    /** Convenience accessor for enabling/disabling autoscroll via boolean. */
    var autoScroll: Boolean
        get() = configuration.autoscroll != AutoscrollMode.OFF
        set(value) {
            // Enabling maps to SMART, never to ALWAYS.
            configuration.autoscroll =
                if (value) AutoscrollMode.SMART else AutoscrollMode.OFF
        }

    /**
     * Convenience accessor mapping [Format] to [ChunkFormat]:
     * - [Format.MARKDOWN] ⇄ [ChunkFormat.MARKDOWN]
     * - [Format.HTML] ⇄ [ChunkFormat.HTML]
     * - [Format.PLAIN] ⇄ [ChunkFormat.PLAIN]
     * - [Format.AUTO] ⇄ [ChunkFormat.AUTO]
     */
    var formatPreference: Format
        set(value) {
            configuration.formatPreference = when (value) {
                Format.MARKDOWN -> ChunkFormat.MARKDOWN
                Format.HTML -> ChunkFormat.HTML
                Format.PLAIN -> ChunkFormat.PLAIN
                Format.AUTO -> ChunkFormat.AUTO
            }
        }
        get() {
            return when (configuration.formatPreference) {
                ChunkFormat.MARKDOWN -> Format.MARKDOWN
                ChunkFormat.HTML -> Format.HTML
                ChunkFormat.PLAIN -> Format.PLAIN
                ChunkFormat.AUTO -> Format.AUTO
            }
        }

    /** No-op accessor: always returns null and ignores assigned values. */
    var markwon: MarkdownRenderer?
        get() = null
        set(value) {}

    fun getText(): String = textBuffer.toString()

    /** Convenience accessor for the throttle interval (ms) used by the [startStreamingProcessor] loop. */
    var throttleInterval: Long
        get() = configuration.throttleInterval
        set(value) {
            configuration.throttleInterval = value
        }

    private fun takeMarkdownComplete(text: String): Pair<String, String> {
        val (ready, rest) = splitMarkdownFences(text)
        return if (ready.isEmpty()) "" to rest else ready to rest
    }

    private fun takeHtmlComplete(text: String): Pair<String, String> {
        val (ready, rest) = splitHtmlTail(text)
        return if (ready.isEmpty()) "" to rest else ready to rest
    }

    private fun appendChunk(chunk: String, preference: ChunkFormat) {
        // With AUTO, the format is decided separately for every chunk, so neighbouring chunks may
        // go through different remainder paths.
        val detected = if (preference == ChunkFormat.AUTO) detectFormat(chunk) else preference
        when (detected) {
            ChunkFormat.PLAIN -> {
                textBuffer.append(chunk)
            }

            ChunkFormat.MARKDOWN -> {
                val (ready, rest) = takeMarkdownComplete(markdownRemainder + chunk)
                markdownRemainder = rest
                if (ready.isNotEmpty()) {
                    textBuffer.append(ready)
                }
            }

            ChunkFormat.HTML -> {
                val (ready, rest) = takeHtmlComplete(htmlRemainder + chunk)
                htmlRemainder = rest
                if (ready.isNotEmpty()) {
                    textBuffer.append(ready)
                }
            }

            ChunkFormat.AUTO -> {
                // Handled above; keep branch for completeness.
                // No-op as detection returns a concrete format.
            }
        }
    }

    /**
     * The scroll is posted so it runs after the pending layout pass and accounts for the new text
     * height.
     */
    private fun scheduleAutoScroll() {
        post { scrollDownOnce() }
    }

    /**
     * The loop takes at most 10 chunks per cycle, then sleeps for throttleInterval. With 30 queued
     * chunks and a 30 ms interval, that is three renders over about 90 ms. The interval is re-read
     * every cycle, so a change applies from the next wait.
     */
    private fun startStreamingProcessor() {
        streamJob = scope.launch {
            while (isActive) {
                if (chunkQueue.isNotEmpty()) {
                    val batch = mutableListOf<Pair<String, ChunkFormat>>()
                    // The batch is capped so one render never absorbs an unbounded backlog.
                    // Whatever is left over stays queued for the next cycle.
                    while (chunkQueue.isNotEmpty() && batch.size < 10) {
                        chunkQueue.poll()?.let { batch.add(it) }
                    }
                    if (batch.isNotEmpty()) {
                        processChunks(batch)
                    }
                }
                delay(configuration.throttleInterval)
            }
        }
    }

    /**
     * Cancelling the scope stops the loop and any flush launched by stopStreaming. Once this view
     * is detached, no further chunks are processed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        streamJob?.cancel()
        scope.cancel()
    }
}
