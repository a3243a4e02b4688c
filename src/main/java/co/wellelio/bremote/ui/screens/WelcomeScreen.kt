/*
 * Draws the start screen: the robot's display name above two stacked buttons at the bottom, one
 * calling the remote callback and one the settings callback. The screen height from
 * LocalConfiguration picks one size class, and both buttons share its values so they match.
 * Navigation is left to the two lambdas passed in.
 */
package co.wellelio.bremote.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.ui.components.BRemoteBackground
import co.wellelio.bremote.ui.theme.BurfColors

/**
 * Start screen showing the robot type and buttons to the remote and settings screens.
 *
 * Sizes adapt to the screen height: large screens get bigger buttons,
 * text and padding, small screens a compact variant.
 */
@Composable
fun WelcomeScreen(robotType: RobotType, onNavigateToSettings: () -> Unit, onNavigateToRemote: () -> Unit) {
    // Reading LocalConfiguration.current makes this composable recompose when the configuration
    // changes, such as on rotation, so the size class is chosen again.
    val config = LocalConfiguration.current
    // Height in dp, not width, picks the size class, and 600 is inclusive: a 600 dp tall window
    // gets the large values and 599 dp the compact ones.
    val isLargeWindow = config.screenHeightDp >= 600

    // Adaptive values
    val padding = if (isLargeWindow) 50.dp else 24.dp
    val buttonHeight = if (isLargeWindow) 80.dp else 48.dp
    // This is a minimum, so a longer label can widen the button, while its height stays fixed.
    val buttonWidth = if (isLargeWindow) 280.dp else 160.dp
    val fontSize = if (isLargeWindow) 16.sp else 14.sp
    // Used as vertical padding on each button, so the gap between the two buttons is twice this
    // value, 24 dp on large screens and 12 dp on small ones.
    val topMargin = if (isLargeWindow) 12.dp else 6.dp

    BRemoteBackground() {
        // Arrangement.Bottom pushes the label and buttons to the bottom edge, with the outer
        // padding kept between them and the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Robot type indicator
            Text(
                text = robotType.displayName,
                color = BurfColors.textTertiary,
                fontSize = if (isLargeWindow) 14.sp else 12.sp,
                modifier = Modifier.padding(bottom = if (isLargeWindow) 16.dp else 8.dp)
            )

            // Remote button (blue)
            Button(
                onClick = onNavigateToRemote,
                colors = ButtonDefaults.buttonColors(
                    containerColor = BurfColors.primaryBlue,
                    contentColor = BurfColors.textPrimary
                ),
                modifier = Modifier
                    .padding(vertical = topMargin)
                    .height(buttonHeight)
                    .widthIn(min = buttonWidth)
            ) {
                // A null contentDescription marks the icon as decorative, so screen readers
                // announce only the text label.
                Icon(Icons.Default.PlayArrow, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Remote", fontSize = fontSize)
            }

            // Settings button (orange)
            Button(
                onClick = onNavigateToSettings,
                colors = ButtonDefaults.buttonColors(
                    containerColor = BurfColors.settingsOrange,
                    contentColor = BurfColors.textPrimary
                ),
                modifier = Modifier
                    .padding(vertical = topMargin)
                    .height(buttonHeight)
                    .widthIn(min = buttonWidth)
            ) {
                // Same icon, spacer and label layout as the remote button, so the two buttons stay
                // visually paired.
                Icon(Icons.Default.Edit, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Settings", fontSize = fontSize)
            }
        }
    }
}
