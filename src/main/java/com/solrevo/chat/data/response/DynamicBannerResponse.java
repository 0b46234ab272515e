package com.solrevo.chat.data.response;

/**
 * A page of banners: the view interfaces name it, no code reads a field.
 */
public class DynamicBannerResponse {
}
