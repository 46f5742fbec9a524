package com.dalmeria.life

/**
 * Posted on EventBus when the stored remotes or their cache change; HistoryFragment reloads.
 */
class RefreshEvent
