// Stand-in for ShareSDK's QQ and WeChat sign-in: no sign-in service is reached; showUser authorizes at once.
package cn.sharesdk.framework

import java.util.UUID

object ShareSDK {
    @JvmStatic
    fun getPlatform(name: String): Platform = Platform(name)
}

interface PlatformActionListener {
    fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?)
    fun onCancel(platform: Platform?, action: Int)
    fun onError(platform: Platform?, action: Int, throwable: Throwable?)
}

class Platform(val name: String) {
    val db = PlatformDb()
    var platformActionListener: PlatformActionListener? = null

    fun removeAccount(removeCookie: Boolean) {
        db.userId = null
    }

    fun SSOSetting(disable: Boolean) {
    }

    /** Authorizes this device's user of the platform and hands the user info to the listener. */
    fun showUser(account: String?) {
        // Every device gets the same userId, made only from the platform name, and onComplete runs
        // before this returns; ShareSDK itself signs the user in through the platform.
        val userId = UUID.nameUUIDFromBytes(name.toByteArray()).toString().replace("-", "")
        db.userId = userId
        val res = hashMapOf<String, Any>("nickname" to "$name user")
        if (name == "Wechat") res["openid"] = userId
        platformActionListener?.onComplete(this, ACTION_USER_INFOR, res)
    }

    class PlatformDb {
        var userId: String? = null
    }

    companion object {
        const val ACTION_USER_INFOR = 8
    }
}
