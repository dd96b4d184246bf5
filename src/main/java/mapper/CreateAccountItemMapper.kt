package mapper

import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.responses.CreateAccountResponse

/**
 * Maps the account-create response of the gateway to the item that becomes the new account.
 */
fun CreateAccountResponse.toCreateAccountItem(): CreateAccountItem = CreateAccountItem(
    accessToken = accessToken,
    clientId = clientId,
    email = email,
    msisdn = msisdn,
    name = name,
    otherEmail = otherEmail,
    otherEmailValidated = otherEmailValidated,
    pushNotificationId = pushNotificationId
)
