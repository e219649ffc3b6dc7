/*
 * The scope in which the broadcast receivers do their IO work after onReceive returns.
 */
package com.torvovia.app.core.notify

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val receiverScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
