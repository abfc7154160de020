/*
 * Holds the reply to sending a message: sender, recipient, body, status, price and direction, plus
 * three timestamps, each in its own nested date type.
 */
package com.solvetor.secondphone.models.responses.send_message

/**
 * Only errorCode, errorMessage, messagingServiceSid and price may be null; numMedia and
 * numSegments are strings, not numbers.
 */
data class SendMessage(
    val accountSid: String,
    val apiVersion: String,
    val body: String,
    val dateCreated: SendMessageDateCreated,
    val dateSent: SendMessageDateSent,
    val dateUpdated: SendMessageDateUpdated,
    val direction: String,
    val errorCode: String?,
    val errorMessage: String?,
    val from: String,
    val messagingServiceSid: String?,
    val numMedia: String,
    val numSegments: String,
    val price: String?,
    val priceUnit: String,
    val sid: String,
    val status: String,
    val subresourceUris: SendMessageSubresourceUris,
    val to: String,
    val uri: String
)
