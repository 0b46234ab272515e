package com.solrevo.chat.data.response;

/**
 * A page of the home screen's nearby list; the home issues add the fields their screens read.
 */
public class HomeNearResponse {
}
