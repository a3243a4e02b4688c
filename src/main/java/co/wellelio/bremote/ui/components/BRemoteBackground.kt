/*
 * Stacks a cropped full-screen image under the caller's content in one Box.
 */
package co.wellelio.bremote.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import co.wellelio.bremote.R

/**
 * The app's background picture filling the screen, with the content on top.
 */
@Composable
fun BRemoteBackground(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Declared before content, so it is drawn underneath. Crop fills the box and clips the
        // overflow, and the null description marks the image as decorative.
        Image(
            painter = painterResource(R.drawable.background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        content()
    }
}
