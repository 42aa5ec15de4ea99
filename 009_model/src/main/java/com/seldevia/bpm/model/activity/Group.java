package com.seldevia.bpm.model.activity;

/**
 * A group performer with its policy.
 */
public interface Group extends Performer {
	/**
	 * Takes one of ALL, ANY or LEAST_LOADED; see GroupPolicy.
	 */
	GroupPolicy getPolicy();
	void setPolicy(GroupPolicy value);
}
