package com.solrevo.chat.data.response;

/**
 * A page of the home screen's recommended list: the view interfaces name it, no code reads a field.
 */
public class HomeRecommendResponse {
}
