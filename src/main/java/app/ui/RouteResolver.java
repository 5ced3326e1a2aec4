package app.ui;

import androidx.navigation.NavDestination;

/**
 * Single lookup from a route string to an NavDestination.
 */
public interface RouteResolver {
    NavDestination findDestinationByRoute(String route);
}
