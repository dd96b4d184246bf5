package aichat

import com.sysabex.yaaniemail.data.requests.AiChatMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One AI chat reply in the chat-completion shape: a whole answer carries `message`, a streamed
 * piece carries `delta`.
 */
@Serializable
data class AiResponse(
    val id: String? = null,
    val choices: List<AiResponseChoice>? = null,
)

@Serializable
data class AiResponseChoice(
    @SerialName("finish_reason") val finishReason: String? = null,
    val message: AiChatMessage? = null,
    val delta: AiChatMessage? = null,
)
