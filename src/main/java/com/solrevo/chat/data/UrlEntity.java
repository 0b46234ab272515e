/*
 * Holds a parsed URL: the text before "?" and its query pairs by key.
 */
package com.solrevo.chat.data;

import java.util.Map;

// 解析后的信息
public class UrlEntity {

	public String baseUrl;

	public Map<String, String> params;

}
