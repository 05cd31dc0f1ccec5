// Stand-in for ShareSDK's QQ platform: its name only.
package cn.sharesdk.tencent.qq

object QQ {
    const val NAME = "QQ"
}
