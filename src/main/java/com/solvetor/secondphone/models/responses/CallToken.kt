/*
 * Wraps the single token string of a call-token response.
 */
package com.solvetor.secondphone.models.responses

data class CallToken(val token: String)
