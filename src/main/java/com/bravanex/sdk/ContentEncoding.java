/*
 * The body compressions that the network code tells apart when reading a response.
 */
package com.bravanex.sdk;

/**
 * Compression of a response body, from its Content-Encoding header.
 */
enum ContentEncoding {
    NONE, GZIP, DEFLATE
}
