/*
 * Adapts a process model to the process adapter base class and reports the model's creation date
 * as its modify date.
 */
package com.seldevia.bpm.engine.adapters;

import com.seldevia.bpm.engine.model.ProcessModel;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfTime;

import java.util.Date;

public class ProcessExAdapter extends AbstractProcessExAdapter {
	
	private ProcessModel processModel;

	public ProcessExAdapter(ProcessModel processModel) {
		this.processModel = processModel;
	}

    public IDfTime getModifyDate() throws DfException {
        // A new DfTime is built on each call from the model's creation date.
        Date date =processModel.getCreationDate();
        return new DfTime(date);
    }  

}
