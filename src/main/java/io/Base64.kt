/*
 * Holds the standard and URL-safe Base64 alphabets, which differ only in their last two
 * characters.
 */
package io

internal val BASE64 = ByteString
    .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
    .data

private val base64Url = ByteString
    .encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_")
