package app.ui;

import app.ui.awo;

/**
 * Single lookup from a route string to an awo.
 */
public interface RouteResolver {
    awo findDestinationByRoute(String route);
}
