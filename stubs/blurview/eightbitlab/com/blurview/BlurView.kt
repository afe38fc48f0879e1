// A plain stand-in for the BlurView library, which no registry here serves: only the members the app
// calls. It blurs nothing; the view is an ordinary FrameLayout that shows its own background.
package eightbitlab.com.blurview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var blurRadius = 0f
        private set

    fun setupWith(rootView: ViewGroup, algorithm: RenderScriptBlur): BlurView = this

    fun setBlurRadius(radius: Float): BlurView = apply { blurRadius = radius }
}

class RenderScriptBlur(context: Context)
