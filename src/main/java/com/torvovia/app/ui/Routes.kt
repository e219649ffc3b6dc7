/*
 * Navigation route strings: constants name the destinations, and the two detail patterns hold a
 * placeholder that the matching builder fills with a Long id.
 */
package com.torvovia.app.ui

/** 目的地常量与带参路由构造。 */
object Routes {
    const val HOME = "home"
    const val TOOLS = "tools"
    const val CALENDAR = "calendar"
    const val SETTINGS = "settings"
    const val EVENTS = "events"
    const val EVENT_DETAIL = "event/{eventId}"
    const val COUNTDOWNS = "countdowns"
    const val CHECKLISTS = "checklists"
    const val CHECKLIST_DETAIL = "checklist/{checklistId}"
    const val NOTES = "notes"
    const val CONVERTER = "converter"
    const val WISDOM = "wisdom"

    /**
     * For example, eventDetail(7) gives "event/7", which matches EVENT_DETAIL with eventId 7.
     */
    fun eventDetail(id: Long) = "event/$id"
    fun checklistDetail(id: Long) = "checklist/$id"
}
