package co.wellelio.bremote

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun starts() {
        rule.onNodeWithText("Unknown").assertExists()
        rule.onNodeWithText("Remote").performClick()
        rule.onNodeWithText("Disconnect").assertExists()
    }
}
