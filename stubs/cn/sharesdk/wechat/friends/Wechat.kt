// Stand-in for ShareSDK's WeChat platform: its name only.
package cn.sharesdk.wechat.friends

object Wechat {
    const val NAME = "Wechat"
}
