/*
 * Builds the settings screen, where the server URL, API key and camera-preview flag are edited,
 * and where the robot type, the robot's IP address and about text are shown. The three settings
 * are read from state flows on SettingsViewModel and every edit is sent back through its setters,
 * so the view model holds the values and the screen only renders them. Content scrolls inside a
 * weighted column while a Back button stays fixed below it. The on-screen Back button and the
 * system back gesture both call the same onNavigateBack callback.
 */
package co.wellelio.bremote.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.wellelio.bremote.robot.RobotType
import co.wellelio.bremote.ui.theme.BurfColors
import co.wellelio.bremote.util.SettingsViewModel

/**
 * Settings Screen Composable
 * Configure server URL, API key and camera preview; view robot info and about info
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    robotType: RobotType,
    onNavigateBack: () -> Unit
) {
    // System back button returns to the previous screen
    BackHandler { onNavigateBack() }

    // The 600dp height threshold is read from the current configuration, and it only sizes the
    // Back button and its padding. For example, a window 411dp tall counts as small and gets a
    // 48dp-high button, a 160dp minimum width, 14sp text and 12dp bottom padding, while a window
    // 800dp tall gets 80dp, 280dp, 16sp and 24dp.
    val isLargeScreen = LocalConfiguration.current.screenHeightDp >= 600
    // The text fields are controlled by these collected values, so a typed character appears only
    // once the view model's flow emits the updated string.
    val serverUrl by viewModel.serverUrl.collectAsState()
    val apiKey by viewModel.apiKey.collectAsState()
    val showCameraPreview by viewModel.showCameraPreview.collectAsState()
    // remember has no key here, so getIpAddress runs once when the screen enters composition.
    // Later recompositions reuse that first string, and the shown address does not refresh while
    // the screen stays open.
    val ipAddress = remember { viewModel.getIpAddress() }

    // The outer column splits the height between a weighted scroll area and the Back button below
    // it. Because the button sits outside the scroll, it never scrolls out of view however long
    // the content grows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BurfColors.background)
            .padding(12.dp)
    ) {
        // Scrollable content area
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // The heading sits inside the scroll area, so it scrolls away with the cards.
            Text(
                text = "Settings",
                color = BurfColors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 12.dp)
            )

        // Robot Type Card (read-only)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = BurfColors.cardBackground)
        ) {
            // This card only displays a value, and the robot type can't be changed from this
            // screen.
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = "Robot Type",
                    color = BurfColors.textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 4.dp),
                    fontWeight = FontWeight.Bold
                )
                // displayName is read from the robotType parameter, so a different robot type
                // needs a new call to SettingsScreen.
                Text(
                    text = robotType.displayName,
                    color = BurfColors.primaryBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // IP Address Display (always visible)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = BurfColors.cardBackground)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = "Robot IP Address",
                    color = BurfColors.textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 4.dp),
                    fontWeight = FontWeight.Bold
                )
                // The address captured at entry is shown as-is, with no formatting or fallback
                // applied here.
                Text(
                    text = ipAddress,
                    color = BurfColors.primaryBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // Server URL Field
        Text(
            text = "Server URL",
            color = BurfColors.textSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 4.dp)
        )

        // Each keystroke is passed straight to setServerUrl with no validation or trimming in this
        // composable. The placeholder appears only while the value is empty, and singleLine keeps
        // the field from growing taller.
        OutlinedTextField(
            value = serverUrl,
            onValueChange = { viewModel.setServerUrl(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            textStyle = LocalTextStyle.current.copy(fontSize = 12.sp),
            label = { Text("Server URL", fontSize = 12.sp) },
            placeholder = { Text("wss://...", fontSize = 12.sp) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = BurfColors.textPrimary,
                unfocusedTextColor = BurfColors.textPrimary,
                focusedBorderColor = BurfColors.primaryBlue,
                unfocusedBorderColor = BurfColors.textTertiary,
                focusedLabelColor = BurfColors.primaryBlue,
                unfocusedLabelColor = BurfColors.textTertiary
            )
        )

        // API Key Field
        Text(
            text = "API Key (Visit console.example to get one)",
            color = BurfColors.textSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 4.dp)
        )

        // This field uses the same controlled pattern and colours as the URL field, handing each
        // change to setApiKey unchanged. Its bottom padding is slightly larger because it is the
        // last field before the cards.
        OutlinedTextField(
            value = apiKey,
            onValueChange = { viewModel.setApiKey(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            textStyle = LocalTextStyle.current.copy(fontSize = 12.sp),
            label = { Text("API Key", fontSize = 12.sp) },
            placeholder = { Text("ey...", fontSize = 12.sp) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = BurfColors.textPrimary,
                unfocusedTextColor = BurfColors.textPrimary,
                focusedBorderColor = BurfColors.primaryBlue,
                unfocusedBorderColor = BurfColors.textTertiary,
                focusedLabelColor = BurfColors.primaryBlue,
                unfocusedLabelColor = BurfColors.textTertiary
            )
        )

        // Show Camera Preview Toggle
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = BurfColors.cardBackground)
        ) {
            // SpaceBetween places the label column at the start and the switch at the end of the
            // row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the labels all width the switch doesn't use, so long
                // descriptions wrap instead of pushing the switch off the card.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Show Camera Preview",
                        color = BurfColors.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Display live camera feed on Remote screen",
                        color = BurfColors.textTertiary,
                        fontSize = 10.sp,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }

                // The new boolean from onCheckedChange is ignored and toggleCameraPreview is
                // called instead. The checked state shown is always the collected
                // showCameraPreview value, so the switch moves only when the flow emits. The
                // checked track uses the primary blue at half alpha so the thumb stands out
                // against it.
                Switch(
                    checked = showCameraPreview,
                    onCheckedChange = { viewModel.toggleCameraPreview() },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = BurfColors.primaryBlue,
                        checkedTrackColor = BurfColors.primaryBlue.copy(alpha = 0.5f)
                    )
                )
            }
        }

        // About Card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = BurfColors.cardBackground)
        ) {
            // The about card shows only fixed text and reads no state.
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = "About",
                    color = BurfColors.textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 4.dp)
                )

                // This fixed product label is written into the layout rather than read from the
                // view model.
                Text(
                    text = "bRemote Android",
                    color = BurfColors.textTertiary,
                    fontSize = 11.sp
                )
                // The version string is hard-coded here, so it must be edited by hand to change.
                Text(
                    text = "Version 1.0.0",
                    color = BurfColors.textTertiary,
                    fontSize = 10.sp
                )
            }
        }

        }

        // Back button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = if (isLargeScreen) 24.dp else 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // onNavigateBack is passed as the click handler itself, so this button and the
            // BackHandler above run the same code. Its height and minimum width follow
            // isLargeScreen, and widthIn only sets a floor, so longer text can still widen the
            // button.
            Button(
                onClick = onNavigateBack,
                modifier = Modifier
                    .height(if (isLargeScreen) 80.dp else 48.dp)
                    .widthIn(min = if (isLargeScreen) 280.dp else 160.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = BurfColors.primaryBlue,
                    contentColor = BurfColors.textPrimary
                )
            ) {
                // The label size follows the same large-screen check as the button's dimensions.
                Text("Back", fontSize = if (isLargeScreen) 16.sp else 14.sp)
            }
        }
    }
}
