/*
 * Names the SQLite tables used by the analytics database helper; only events exists.
 */
package app.analytics.storage

enum class AnalyticsTable(val tableName: String) {
    EVENTS("events")
}
