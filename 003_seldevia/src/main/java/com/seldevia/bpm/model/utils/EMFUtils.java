package com.seldevia.bpm.model.utils;

import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bps.utils.SetUtils;
import com.seldevia.fc.client.IDfSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Utility class to traverse a model instance and find all the references. This
 * uses the {@link ModelWalkerStrategy} to do an action on all the documentum
 * references that are part of this model.
 * 
 * 
 */
public class EMFUtils
{
    /**
     * Key under which validateObject puts the session in the validation context, so validators can
     * look it up there.
     */
    public static final String DOCBASE_SESSION = "DOCBASE_SESSION";

    /**
     * This utility will walk though the entire model and identify all (recursively)
     * references to the classes supported by the strategy.
     * 
     * @param eobj
     * @throws Exception
     */
    public static void walkModelInstance(EObject eobj, ModelWalkerStrategy strategy) throws Exception{
        if(eobj == null) {
            return;
        }
        
        //Get all the external references from the object
        Set<EStructuralFeature> supportedReferences = getAllExpectedReferences(eobj.eClass(), strategy);

        //Get all the external attributes from the object
        Set<EStructuralFeature> supportedAttributes = getAllExpectedAttributes(eobj.eClass(), strategy);

        
        //Process all the external references
        for(EStructuralFeature ref : SetUtils.add(supportedReferences, supportedAttributes)) {
            walkReferenceObject(eobj, ref, strategy);
        }
        
        //Process all other referenced classes
        
        //Get all the contained references
        Set<EStructuralFeature> containedReferences = getAllContainedReference(eobj.eClass());
        
        // Subtracting keeps a containment reference whose type is supported from being handled
        // twice: once by the strategy and once by descending into it.
        for(EStructuralFeature ref : SetUtils.subtract(containedReferences, supportedReferences)) {
            walkReferenceObject(eobj, ref, strategy);
        }
    }
    
    /**
     * Returns "" for null. If XML serialization fails for any reason, the toString() form is
     * returned instead of an error.
     */
    public static String getModelXMLAsString(com.seldevia.bpm.model.process.Process processModel){
        if(processModel != null){
            try {
                XMLPersistence pers=new XMLPersistence();
                return pers.saveEObjectAsString(processModel);
            } catch (Throwable t) {
                //Fall back to toString()
            }
            return processModel.toString();
        } else {
            return "";
        }
    }

    /**
     * Same contract as the process overload: "" for null, toString() if saving fails.
     */
    public static String getModelXMLAsString(ActivityTemplate activityTemplate){
        if(activityTemplate != null){
            try {
                XMLPersistence pers=new XMLPersistence();
                return pers.saveEObjectAsString(activityTemplate);
            } catch (Throwable t) {
                //Fall back to toString()
            }
            return activityTemplate.toString();
        } else {
            return "";
        }
    }
    
    /**
     * The process is looked up first because after EcoreUtil.remove the object has no container
     * and findProcess would return null.
     */
    public static void removeFromModel(EObject eObject) {
        com.seldevia.bpm.model.process.Process process = EMFUtils.findProcess(eObject);
        // Keys are objects outside the removed subtree that it points to, values are the settings
        // holding those pointers. Clearing them drops outgoing references.
        Map<EObject, Collection<EStructuralFeature.Setting>> usageMap = EcoreUtil.ExternalCrossReferencer.find(eObject);
        
        for(Map.Entry<EObject, Collection<EStructuralFeature.Setting>> entry : usageMap.entrySet()) {
            EMFUtils.unsetReference(entry.getValue(), entry.getKey());
        }
        
        if(process != null) {
            // Settings anywhere under the process that point at the object are cleared, so no
            // incoming references are left once it is detached.
            Collection<EStructuralFeature.Setting> processUsage = EcoreUtil.UsageCrossReferencer.find(eObject, (EObject)process);
            
            EMFUtils.unsetReference(processUsage, eObject);
        }
        
        EcoreUtil.remove(eObject);
    }
    
    private static void unsetReference(Collection<EStructuralFeature.Setting> settings, Object target) {
        for(EStructuralFeature.Setting setting : settings) {
            EcoreUtil.remove(setting, target);
        }
    }
    
    private static void unsetReference(Collection<EStructuralFeature.Setting> settings) {
        for(EStructuralFeature.Setting setting : settings) {
            setting.unset();
        }        
    }

    @SuppressWarnings("unchecked")
    public static void replaceValue(EStructuralFeature feature, EObject containedEObject, int valueIndex, Object oldValue, Object newValue) {
        if(valueIndex >= 0) {
            List<Object> refs = (List<Object>) containedEObject.eGet(feature);
            refs.remove(oldValue);
            refs.add(valueIndex, newValue);
        } else {
            assert valueIndex == -1; //Any other value is not allowed
            containedEObject.eSet(feature, newValue);
        }
    }
    
    @SuppressWarnings("unchecked")
    public static void removeValue(EStructuralFeature feature, EObject containedEObject, int valueIndex, Object oldValue) {
        if(valueIndex >= 0) {
            List<Object> refs = (List<Object>) containedEObject.eGet(feature);
            refs.remove(oldValue);
        } else {
            assert valueIndex == -1; //Any other value is not allowed
            //Setting it to null will remove the value from the reference.
            containedEObject.eSet(feature, null);
        }
    }

    /**
     * This replaces each occurrance of the oldValue that is within side the
     * feature by the newValue.
     * 
     * @param feature
     * @param containedEObject
     * @param oldValue
     * @param newValue
     */
    @SuppressWarnings("unchecked")
    public static void replaceValue(EStructuralFeature feature, EObject containedEObject, Object oldValue, Object newValue) {
        // A single-valued feature is overwritten even if it does not currently hold oldValue.
        if(!(containedEObject.eGet(feature) instanceof List)) {
            containedEObject.eSet(feature, newValue);        
        } else {
            List<Object> refs = (List<Object>) containedEObject.eGet(feature);
            // Remove and add at the same index keep each element's position. For example, [a,b,a]
            // with old a and new x becomes [x,b,x]. The comparison accepts null as oldValue.
            for (int index = 0; index < refs.size(); index++) {
                Object ref = refs.get(index);
                if (oldValue == null ? ref == null : oldValue.equals(ref)) {
                    refs.remove(index);
                    refs.add(index, newValue);
                }
            }
        }
    }
    

    /**
     * The session is passed to validators through the context map under DOCBASE_SESSION.
     */
    public static Diagnostic validateObject(IDfSession session, EObject eObj) {
        Map<Object, Object> context = new HashMap<Object, Object>();
        context.put(EMFUtils.DOCBASE_SESSION, session);
        return Diagnostician.INSTANCE.validate(eObj, context);        
    }
     
    /**
     * Names are returned in array order, and the list cannot be modified.
     */
    public static List<String> convertToString(EStructuralFeature[] failingFeatures) {
        List<String> featureStrs = new ArrayList<String>();
        for(EStructuralFeature failingFeature : failingFeatures) {
            featureStrs.add(failingFeature.getName());
        }
        return Collections.unmodifiableList(featureStrs);
    }
    
    /**
     * This walks through the entire model instance and identifies all the
     * references and calls the recursive function.
     * 
     * @param eobj
     * @param feature
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private static void walkReferenceObject(EObject eobj, EStructuralFeature feature, ModelWalkerStrategy strategy) throws Exception{
        // List elements are passed with their position. A single value is passed with -1, the same
        // convention replaceValue and removeValue use.
        Object value=eobj.eGet(feature);
        if(value instanceof List<?>) {
            for(int i=0;i<((List<Object>)value).size();i++) {
                Object eachObj=((List<Object>)value).get(i);
                if(isDocumentumReference(feature.getEType(), strategy)) {
                    performActionOnExternalReference(feature, eobj, i, (EObject)eachObj, strategy);
                } else {
                    walkModelInstance((EObject)eachObj, strategy);
                }
            }
        } else {
            if(value != null) {
                if(isDocumentumReference(feature.getEType(), strategy)) {
                    performActionOnExternalReference(feature, eobj, -1, value, strategy);
                } else {
                    walkModelInstance((EObject) value, strategy);
                }
            }
        }
    }

    private static void performActionOnExternalReference(EStructuralFeature feature, EObject parentEObject, int index, Object obj, ModelWalkerStrategy strategy) throws Exception {
        strategy.performAction(feature, parentEObject, index, obj);
    }

    /**
     * This identifies all the references in this class and determines if they
     * are interesting to the walker.
     * 
     * @param clazz
     * @param strategy
     * @return
     */
   private static Set<EStructuralFeature> getAllExpectedReferences(EClass clazz, ModelWalkerStrategy strategy) {
        Set<EStructuralFeature> refs=new LinkedHashSet<EStructuralFeature>();
        for(EReference ref : clazz.getEAllReferences()) {
            if(isDocumentumReference(ref.getEType(), strategy)) {
                refs.add(ref);
            }
        }
        return refs;
    }

   private static Set<EStructuralFeature> getAllExpectedAttributes(EClass clazz, ModelWalkerStrategy strategy) {
       Set<EStructuralFeature> refs=new LinkedHashSet<EStructuralFeature>();
       for(EAttribute attr : clazz.getEAllAttributes()) {
           if(isDocumentumReference(attr.getEType(), strategy)) {
               refs.add(attr);
           }
       }
       return refs;
   }

    /**
     * This checks if the class is supported by the utility. This is used to
     * filter out the required references.
     * 
     * @param eType
     * @param strategy
     * @return
     */
   private static boolean isDocumentumReference(EClassifier eType, ModelWalkerStrategy strategy){
       for (Class clazz : strategy.getSupportedClasses()) {
           //Is the reference an external reference
           if(eType.getInstanceClass().equals(clazz)){
               return true;
           }
           
           if(Arrays.asList(eType.getInstanceClass().getInterfaces()).contains(clazz)) {
               return true;
           }
       }
       
       return false;
    }

    /**
     * Only containment references are followed. Cross references are not descended into, which
     * keeps the walk to the containment tree.
     */
    private static Set<EStructuralFeature> getAllContainedReference(EClass clazz) {
        Set<EStructuralFeature> refs=new LinkedHashSet<EStructuralFeature>();
        for(EReference ref : clazz.getEAllReferences()) {
            if(ref.isContainment()) {
                refs.add(ref);
            }
        }
        return refs;        
    }
   
   

   /**
    * This checks is the current object or one of its parents is of type Parent.
    * 
    * @param <P>
    * @param parent
    * @param object
    * @return
    */
   @SuppressWarnings("unchecked")
   public static <P> P findParent(Class<P> parent, Object object) {
       boolean isInstanceofParent = parent.isInstance(object);
       if(isInstanceofParent) {
           return (P) object;
       } else if(object == null || !(object instanceof EObject)) {
           return null;
       } else {
           EObject eobj = (EObject) object;
           return findParent(parent, eobj.eContainer());
       }
   }

   public static Activity findActivity(Object obj) {
       return findParent(Activity.class, obj);
   }

   public static ActivityTemplate findActivityTemplate(Object obj) {
       return findParent(ActivityTemplate.class, obj);
   }

   public static ActivityGroup findActivityGroup(Object obj) {
       return findParent(ActivityGroup.class, obj);
   }

   public static com.seldevia.bpm.model.process.Process findProcess(Object obj) {
       return findParent(com.seldevia.bpm.model.process.Process.class, obj);
   }
}
