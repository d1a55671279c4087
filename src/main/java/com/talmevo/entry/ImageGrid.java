/*
 * Declares six fixed constants, in declared order, with no fields or behavior.
 */
package com.talmevo.entry;

public enum ImageGrid {
	webView,
	view,
	query,
	camera,
	violation_queries,
	car_box
}
