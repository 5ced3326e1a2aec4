/*
 * Shows a white card with a title, a description and a date line, and opens a Material 3 date
 * picker dialog when the card or its icon button is tapped. Two remembered values drive it:
 * showPicker decides whether the dialog is composed, and selectedDate holds the last date.
 * Confirming a pick closes the dialog, stores the date and passes it to ServerClock.setServerTime,
 * while cancelling or dismissing only closes the dialog.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DemoContent() {
    var showPicker by remember { mutableStateOf(false) }
    // Starts from ServerClock.now() rather than null, so the date line is not empty before any
    // pick.
    var selectedDate by remember { mutableStateOf<Date?>(ServerClock.now()) }
    // Remembered so the card and the icon button share one lambda instance across recompositions,
    // and each call flips the dialog open or closed.
    val togglePicker = remember { { showPicker = !showPicker } }

    Card(
        onClick = togglePicker,
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
            contentColor = Color.Black
        )
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Row(
                modifier = Modifier.height(48.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // As the row's only weighted child, the title takes all the width left beside the
                // icon button, whatever the 0.7 value.
                Text(
                    stringResource(2132019622),
                    modifier = Modifier.weight(0.7f),
                    fontWeight = FontWeight.Bold
                )
                IconButton(onClick = togglePicker) {
                    DialogComposables.iconContent()
                }
            }
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(2132019623),
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(8.dp))
            Text(if (selectedDate == null) "" else ServerClock.now().toString())
        }
    }

    // The picker state is created inside this branch, so it is forgotten when the dialog closes,
    // and each opening starts with no date selected.
    if (showPicker) {
        val datePickerState = rememberDatePickerState()
        // derivedStateOf makes readers recompose only when the selection switches between null and
        // set.
        val confirmEnabled by remember {
            derivedStateOf { datePickerState.selectedDateMillis != null }
        }
        DatePickerDialog(
            onDismissRequest = { showPicker = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showPicker = false
                        datePickerState.selectedDateMillis?.let { millis ->
                            selectedDate = Date(millis)
                            // Runs only when a date is selected, which the enabled flag already
                            // requires. selectedDate is assigned first, so the same Date object
                            // goes to ServerClock.
                            ServerClock.setServerTime(selectedDate)
                        }
                    },
                    enabled = confirmEnabled
                ) {
                    DialogComposables.okButtonContent(this)
                }
            },
            dismissButton = {
                TextButton(onClick = { showPicker = false }) {
                    DialogComposables.cancelButtonContent(this)
                }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
}
