/*
 * Checks that an observer registered for one property of an activity hears changes to that
 * property only, with their old and new values.
 */
package com.seldevia.bpm.model.event.impl;

import static org.junit.Assert.assertEquals;

import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.event.EntityObservable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EMFEntityObservableImplTest {

    @Test
    public void listenerHearsActivityRename() {
        Activity review = SampleProcess.build("Invoice").getActivity("Review");
        final List<PropertyChangeEvent> heard = new ArrayList<PropertyChangeEvent>();
        EntityObservable.INSTANCE.addObserver(review, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                heard.add(event);
            }
        }, "name");

        // Changed before the name, so a listener hearing every property would count two events,
        // not one.
        review.setDescription("not listened to");
        review.setName("Approve");

        assertEquals(1, heard.size());
        assertEquals("name", heard.get(0).getPropertyName());
        // The old value is the name SampleProcess gave the activity.
        assertEquals("Review", heard.get(0).getOldValue());
        assertEquals("Approve", heard.get(0).getNewValue());
    }
}
