/*
 * Holds the main activity's views: the linear root, the app bar, the toolbar, the drawer layout
 * and the navigation view. All of them are passed in already found, since this binding has no
 * inflate.
 */
package app.ui

import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView

/**
 * The views of activity_main.
 */
class MainBinding(
    private val rootView: LinearLayout,
    val appBarLayout: AppBarLayout,
    val drawerLayout: DrawerLayout,
    val navigationView: NavigationView,
    val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
