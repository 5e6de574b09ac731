package identity

import app.account.AccountManager

/** Who the user is to the app's server: the signed-in user's openid, else empty. */
object IdentityStore {

    fun getId(): String = AccountManager.userInfo?.openid.orEmpty()
}
