package com.seldevia.bpm.model.activity;

import com.seldevia.bpm.model.process.PackageCharacteristics;

import java.util.Map;

/**
 * Begin activity of a process built without the process engine; carries the input package characteristics.
 */
public interface WfmBeginActivity extends Activity {
	/**
	 * Keyed by package; there is no setter, so change entries through the returned map.
	 */
	Map<com.seldevia.bpm.model.process.Package, PackageCharacteristics> getInputPkgCharacteristics();
	String getInitActInputPort();
	void setInitActInputPort(String value);
}
