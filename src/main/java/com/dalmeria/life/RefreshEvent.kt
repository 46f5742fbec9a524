/*
 * Empty marker posted on EventBus; HistoryFragment rebuilds its list when it arrives.
 */
package com.dalmeria.life

class RefreshEvent
