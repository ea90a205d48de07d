package app

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app in Robolectric from its launcher, with the back-end
 * stand-in, prints the texts on screen and writes target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val activity = launch()
        val root = activity.window.decorView
        println("Screen: " + activity.javaClass.simpleName)
        texts(root).filter { it.isNotBlank() }.forEach { println("  " + it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/screen.png")
    }
}
