/*
 * Handles dmc_module objects, matched by exact type name via TypeLocator, fetched by object_name,
 * always portable and identified by their own id. It is the only public locator among these
 * classes and exposes its out-of-the-box name list through a static getter, so code outside the
 * package can consult the same names isOOTBObject checks.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class ModuleObjectLocator extends TypeLocator implements ObjectLocator, ProxyableObject {

	@Override
	public String getType() {
		return "dmc_module";
	}

	@Override
	public String getFetchQuery(IDfPersistentObject obj) throws DfException {
		String name = obj.getString(ATTR_NAME);
		// single quotes are doubled so the name stays inside the DQL literal
		return findQuery.format(new Object[] { name == null ? null : name.replace("'", "''") });
	}

	@Override
	public boolean isOOTBObject(IDfPersistentObject obj) throws DfException {
		return ootbModules.contains(obj.getString(ATTR_NAME));
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		return true;
	}

	/**
	 * Returns the very list isOOTBObject consults, not a copy; Arrays.asList makes it fixed-size,
	 * so add or remove throws UnsupportedOperationException while set would change the
	 * out-of-the-box check for every caller.
	 */
	public static List<String> getOotbModules() {
		return ootbModules;
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		return obj.getObjectId();
	}

	private static final String ATTR_NAME = "object_name";
	/**
	 * Yields dmc_module where object_name='<name>' once MessageFormat collapses the doubled
	 * quotes.
	 */
	private final Format findQuery = new MessageFormat(
			new StringBuilder().append(getType())
					.append(" where ").append(ATTR_NAME).append("=''{0}''").toString());

	/**
	 * Names come in design and runtime pairs for most integrations, plus a few standalone modules
	 * such as JDBCDriversModule; matching is by exact, case-sensitive object_name.
	 */
	private static final List<String> ootbModules = Arrays.asList("BOFModuleDesignModule", "BOFModuleRuntimeModule",
			"CreateACLOutboundDesignModule",
			"CreateACLOutboundRuntimeModule", "CreateFolderTemplateDesignModule", "CreateFolderTemplateRuntimeModule",
			"DBDesignModule",
			"DBInboundDesignModule", "DBInboundRuntimeModule", "DBRuntimeModule", "JDBCDriversModule",
			"DQLInboundDesignModule",
			"DQLInboundRuntimeModule", "DQLOutboundDesignModule", "DQLOutboundRuntimeModule", "EmailInboundDesignModule",
			"EmailInboundRuntimeModule",
			"EmailOutboundDesignModule", "EmailOutboundRuntimeModule", "FaxOutboundDesignModule",
			"FaxOutboundRuntimeModule",
			"FTPInboundDesignModule", "FTPInboundRuntimeModule", "FTPOutboundDesignModule",
			"FTPOutboundRuntimeModule", "FTPReadDesignModule",
			"FTPReadRuntimeModule", "HTTPInboundDesignModule", "HTTPInboundRuntimeModule", "HTTPOutboundDesignModule",
			"HTTPOutboundRuntimeModule",
			"iCalendarDesignModule", "iCalendarRuntimeModule", "JMSInboundDesignModule", "JMSInboundRuntimeModule",
			"JMSOutboundDesignModule",
			"JMSOutboundRuntimeModule", "TIBCOJMSInitialContextModule", "LifecycleOutboundDesignModule",
			"LifecycleOutboundRuntimeModule",
			"PackageCopyDesignModule", "PackageCopyRuntimeModule", "StartSubProcessDesignModule",
			"StartSubProcessRuntimeModule",
			"WebServiceDesignModule", "WebServiceInboundDesignModule", "WebServiceInboundRuntimeModule",
			"WebServiceRuntimeModule", "WQSkillsRuntimeModule",
			"xPressionDesignModule", "xPressionRuntimeModule", "SynchronousStartSubProcessDesignModule",
			"SynchronousStartSubProcessRuntimeModule");
}
