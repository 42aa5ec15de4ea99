package com.seldevia.bpm.model.activity;

/**
 * A user performer.
 */
public interface User extends Performer {
}
