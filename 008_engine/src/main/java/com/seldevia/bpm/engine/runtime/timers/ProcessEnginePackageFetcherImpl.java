/*
 * Supplies the process packages of one work item to timer actions. The first getPackages call
 * fetches them from the process engine API, and later calls reuse the same list. Any failure
 * during the fetch is wrapped in a DfException.
 */
package com.seldevia.bpm.engine.runtime.timers;

import com.seldevia.bpm.engine.runtime.ProcessEngineManager;
import com.seldevia.bpm.engine.state.ProcessData;
import com.seldevia.bpm.engine.state.ProcessPackage;
import com.seldevia.bpm.timer.action.internal.PackageFetcher;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ProcessEnginePackageFetcherImpl implements PackageFetcher {

  private List<IDfPackage> packages;

  private String workitemId = null;

  public ProcessEnginePackageFetcherImpl(String workitemId)
      
  {
    this.workitemId = workitemId;
  }

  public List getPackages() throws DfException {

    // The list is built only once, so later calls return the same instance even if the first fetch
    // found no packages.
    if (packages == null) {
      packages = new ArrayList<IDfPackage>();
      IDfSession session = null;
      try {
        ProcessData processData = ProcessEngineManager.getProcessEngineApi().getActivityProcessData(workitemId);
        Collection<ProcessPackage> processPackages = processData.getAllPackages();
        // Loop through the complete set of Process Package and add them
        // to the packages list.

        for (ProcessPackage processPackage : processPackages) {
          // Each ProcessPackage is stored directly in the IDfPackage list, so it must be an
          // IDfPackage.
          packages.add(processPackage);
        }
      } catch (Exception e) {
        throw new DfException(e);
      }
    }

    return packages;
  }
}
