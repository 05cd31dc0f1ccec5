// Stand-in for BackgroundLibrary: it draws backgrounds from bl_ layout attributes, which no layout here uses.
package com.noober.background

import android.content.Context

object BackgroundLibrary {
    /**
     * Does nothing, unlike the library, which hooks layout inflation.
     */
    @JvmStatic
    fun inject(context: Context) {
    }
}
