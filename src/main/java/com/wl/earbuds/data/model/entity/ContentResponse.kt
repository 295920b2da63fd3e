package com.wl.earbuds.data.model.entity

/**
 * A page of text (agreement, privacy policy) from the server.
 */
class ContentResponse
