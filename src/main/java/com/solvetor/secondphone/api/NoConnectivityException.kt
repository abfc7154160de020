/*
 * Signals a connectivity failure as an IOException, so IOException handlers catch it.
 */
package com.solvetor.secondphone.api

import java.io.IOException

class NoConnectivityException(message: String) : IOException(message)
