package com.seldevia.bpm.model;

import com.seldevia.bpm.model.dao.MultiPassActivityTemplateModelDAO;
import com.seldevia.bpm.model.dao.MultiPassProcessModelDAO;
import com.seldevia.bpm.model.dao.SinglePassActivityTemplateModelDAO;
import com.seldevia.bpm.model.dao.SinglePassProcessModelDAO;
import com.seldevia.bpm.model.event.EntityObservable;
import com.seldevia.bpm.model.factory.ModelFactory;

/**
 * Class which encapsulates the instantiation of BPM Model object. Can be used
 * to init BPM Model Factories, DAOs, etc.
 */
public class ModelInitializer {

    /**
     * Implementation classes are looked up by name at call time, so this file has no compile-time
     * reference to them. A missing class only fails when the matching init method runs.
     */
    private static final String FACTORY_CLASS =
		"com.seldevia.bpm.model.factory.impl.ModelFactoryImpl";
    private static final String OBSERVABLE_CLASS =
		"com.seldevia.bpm.model.event.impl.EMFEntityObservableImpl";
    private static final String SINGLE_PASS_PROCESS_DAO_CLASS =
		"com.seldevia.bpm.model.dao.impl.SinglePassProcessModelDAOImpl";
    private static final String MULTI_PASS_PROCESS_DAO_CLASS =
		"com.seldevia.bpm.model.dao.impl.MultiPassProcessModelDAOImpl";
	private static final String SINGLE_PASS_ACTIVITY_TEMPLATE_DAO_CLASS =
		"com.seldevia.bpm.model.dao.impl.SinglePassActivityTemplateModelDAOImpl";
	private static final String MULTI_PASS_ACTIVITY_TEMPLATE_DAO_CLASS =
		"com.seldevia.bpm.model.dao.impl.MultiPassActivityTemplateModelDAOImpl";
	// ActivityTemplateModelDAO is an enum singleton that no class loader can instantiate; the
	// single-pass implementation is the loadable class that delegates to it.
	private static final String DEPRECATED_ACTIVITY_TEMPLATE_DAO =
    	"com.seldevia.bpm.model.dao.impl.SinglePassActivityTemplateModelDAOImpl";
    
    /**
     * No instances; every member is static.
     */
    private ModelInitializer() {
    	
    }
    
    /**
     * Instantiate BPM Model {@link ModelFactory}
     * 
     * @return - instance of {@link ModelFactory}
     */
    public static ModelFactory initFactory() {
        // Each call loads the class and builds a new instance; nothing is cached between calls.
        try {
            return (ModelFactory)Class.forName(FACTORY_CLASS).newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                "Error occured while initializing ModelFactory", e);
        }
    }

    /**
     * Initialize {@link EntityObservable} object
     * 
     * @return - instance of {@link EntityObservable}
     */
    public static EntityObservable initObservable() {
        try {
            return (EntityObservable)Class.forName(OBSERVABLE_CLASS)
                .newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                "Error occured while initializing EntityObservable", e);
        }
    }

    /**
     * Instantiate BPM Model {@link SinglePassProcessModelDAO}
     * 
     * @return - instance of {@link SinglePassProcessModelDAO}
     */
    public static SinglePassProcessModelDAO initSinglePassProcessDAO() {
        // The same pattern as initFactory applies, with the same unchecked failure on any load,
        // construct or cast error.
        try {
            return (SinglePassProcessModelDAO)Class.forName(SINGLE_PASS_PROCESS_DAO_CLASS)
                .newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                    "Error occured while initializing ProcessModelDAO", e);
        }
    }

    /**
     * Instantiate BPM Model {@link MultiPassProcessModelDAO}
     * 
     * @return - instance of {@link MultiPassProcessModelDAO}
     */
    public static MultiPassProcessModelDAO initMultiPassProcessModelDAO() {
        try {
            return (MultiPassProcessModelDAO)Class.forName(MULTI_PASS_PROCESS_DAO_CLASS)
                .newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                    "Error occured while initializing ProcessModelDAO", e);
        }
    }
    
    /**
     * Instantiate BPM Model {@link SinglePassActivityTemplateModelDAO}
     * 
     * @return - instance of {@link SinglePassActivityTemplateModelDAO}
     */
    public static SinglePassActivityTemplateModelDAO initSinglePassActivityTemplateModelDAO() {
        try {
            return (SinglePassActivityTemplateModelDAO)Class.forName(SINGLE_PASS_ACTIVITY_TEMPLATE_DAO_CLASS)
                .newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                    "Error occured while initializing ProcessModelDAO", e);
        }
    }
    
    /**
     * Instantiate BPM Model {@link MultiPassActivityTemplateModelDAO}
     * 
     * @return - instance of {@link MultiPassActivityTemplateModelDAO}
     */
    public static MultiPassActivityTemplateModelDAO initMultiPassActivityTemplateModelDAO() {
        try {
            return (MultiPassActivityTemplateModelDAO)Class.forName(MULTI_PASS_ACTIVITY_TEMPLATE_DAO_CLASS)
                .newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                    "Error occured while initializing ProcessModelDAO", e);
        }
    }
    
    /**
     * This loads a different class from initSinglePassActivityTemplateModelDAO but casts to the
     * same interface. It succeeds only if that class implements
     * SinglePassActivityTemplateModelDAO.
     */
    public static SinglePassActivityTemplateModelDAO initActivityDAO() {
        try {
            return (SinglePassActivityTemplateModelDAO)Class.forName(DEPRECATED_ACTIVITY_TEMPLATE_DAO).newInstance();
        }
        catch (Throwable e) {
            throw new RuntimeException(
                "Error occured while initializing ActivityTemplateModelDAO", e);
        }
    }
}
