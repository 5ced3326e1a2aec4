/*
 * Shares fixed composable slot lambdas for dialog buttons and the dialog icon, so dialogs reuse
 * one definition.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object DialogComposables {

    /**
     * The RowScope receiver lets these lambdas fill Material button content slots directly.
     */
    val okButtonContent: @Composable RowScope.() -> Unit = {

        Text(text = "OK")

    }

    val cancelButtonContent: @Composable RowScope.() -> Unit = {

        Text(text = "Cancel")

    }


    val iconContent: @Composable () -> Unit = {

        Icon(painterResource(R.drawable.ic_exit_to_app_black_24dp), contentDescription = "")

    }

}
