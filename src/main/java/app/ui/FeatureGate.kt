package app.ui

/**
 * Marks a switch that gates a feature.
 */
interface FeatureGate
