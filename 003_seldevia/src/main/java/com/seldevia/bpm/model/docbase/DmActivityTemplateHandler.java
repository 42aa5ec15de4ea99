/*
 * Reads and writes activity templates, which are repository activity objects not tied to a
 * process. Loading fills an ActivityTemplate model from the object's name, id, subject, definition
 * state, task text, form, trigger, performer, timers, e-mail templates and image. Each part goes
 * to a sibling handler, with null for every process argument. Saving runs the same parts in the
 * opposite direction after clearing the object's contents, and calls save() on the object only
 * after everything has been written. Any failure in either direction surfaces as an
 * ActivityTemplateModelDAOException.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.model.activity.ActivityFactory;
import com.seldevia.bpm.model.activity.ActivityTemplate;
import com.seldevia.bpm.model.activity.Trigger;
import com.seldevia.bpm.model.activity.impl.ActivityTemplateImpl;
import com.seldevia.bpm.model.common.DefinitionState;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.dao.ActivityTemplateModelDAOException;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.ui.UiFactory;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity template type specific I/O handler. Provides I/O handler operations 
 * for Activity Templates.
 */
public enum DmActivityTemplateHandler
{
    instance;

    /**
     * Activity template doesn't support category and annotation
     */
    public ActivityTemplate loadActivityTemplate(IDfSession session,
            IDfActivityEx dfActivityTemplate)
            throws ActivityTemplateModelDAOException
    {
        // These initial values let the exception below be built even if reading the name or id
        // fails.
        String templateName = "";
        IDfId activityTemplateId = DfId.DF_NULLID;
        ActivityTemplate templateModel = ActivityFactory.eINSTANCE
                .createActivityTemplate();
        try
        {
            
            templateName = dfActivityTemplate.getObjectName();
            activityTemplateId = dfActivityTemplate.getObjectId();

            templateModel.setName(templateName);
            ((ActivityTemplateImpl) templateModel).setStorageId(dfActivityTemplate.getObjectId().getId());
            // The object's subject holds the template description; saveActivityTemplate writes it
            // back to the same attribute.
            templateModel.setDescription(dfActivityTemplate.getSubject());
            ((ActivityTemplateImpl) templateModel)
                    .setDefinitionState(DefinitionState.get(Integer
                            .parseInt(dfActivityTemplate.getDefinitionState())));

            // Task name is allowed to use "(" varName ")" to input variables.
            templateModel.setTaskName(DmActivityPropertiesHandler.instance
                    .loadTaskName(/* process */null, dfActivityTemplate));
            // Task instruction is allowed to use "(" varName ")" to input
            // variables.
            templateModel.setTaskInstructions(DmActivityPropertiesHandler.instance
                    .loadTaskInstructions(/* process */null, dfActivityTemplate));

            // Task form
            templateModel.setTaskForm(DmActivityHandler.instance
                    .loadActivityFormTemplate(dfActivityTemplate));

            // trigger
            templateModel.setTrigger(DmTriggerHandler.instance.loadTrigger(
                    dfActivityTemplate, new ArrayList<SequenceFlow>()));

            // performer
            templateModel.setPerformerConfig(DmActivityHandler.instance
                    .loadPerformerConfig(session, dfActivityTemplate,
                            /* process */null, null));

            // timers
            templateModel.getTimers().addAll(DmTimerHandler.instance
                    .loadTimerModel(session, /* processTemplate */null,
                            dfActivityTemplate,
                            /* activityDefinition */null));

            // Notification
            templateModel.getEMailTemplateMap().putAll(
                    DmNotificationHandler.instance.loadEmailNotifications(
                            session, dfActivityTemplate.getObjectId()));

            // The special_app attribute carries the template image name, which loadImagePath
            // resolves to an image object id.
            loadImagePath(session, templateModel,
                    dfActivityTemplate.getSpecialApp());

            return templateModel;
        }
        catch (Throwable t)
        {
            // Every Throwable is wrapped together with the name and id read so far, including
            // runtime errors such as a non-numeric definition state.
            throw new ActivityTemplateModelDAOException(
                    "An error occured while finding all activity templates", t,
                    templateName, /* templateObjectName */null,
                    activityTemplateId);
        }
    }

    /**
     * Always gives the template a fresh UI info object, even when no image is found, and sets the
     * image only when the name resolves to a non-null id.
     */
    private void loadImagePath(IDfSession session,
            ActivityTemplate templateModel, String imagePath)
            throws DfException
    {
        templateModel
                .setUiinfo(UiFactory.eINSTANCE.createActivityTemplateUIInfo());
        // Resolves the stored image name through ModelUtils; an id whose isNull is true means no
        // image is referenced.
        IDfId imageId = ModelUtils.getImageId(session, imagePath);
        if (!imageId.isNull())
        {
            templateModel.getUiinfo().setImage(
                    ModelFactory.INSTANCE.createDocumentumReference(
                            "dm_sysobject", imageId.getId()));
        }
    }

    /**
     * Writes the template model onto the repository object and saves it. Contents are cleared
     * first and save() is called last, so a failure part way through leaves the object unsaved by
     * this method.
     */
    public void saveActivityTemplate(IDfSession session,
            IDfActivityEx dfActivityTemplate, ActivityTemplate templateModel,
            boolean isProcessEngineInstalled)
            throws ActivityTemplateModelDAOException
    {
        // Starts as the null id so the error raised below can still be built if the object id
        // cannot be read.
        IDfId storageId = DfId.DF_NULLID;
        // Read before the try, so a null templateModel fails here with a NullPointerException that
        // is not wrapped.
        String templateName = templateModel.getName();
        try
        {
            // clear existing contents before writing the template
            ModelUtils.clearContents(dfActivityTemplate);

            // The repository id is copied back into the model, so a saved model carries its
            // storage id just as a loaded one does.
            storageId = dfActivityTemplate.getObjectId();

            dfActivityTemplate.setObjectName(templateModel.getName());

            ((ActivityTemplateImpl) templateModel).setStorageId(storageId
                    .getId());
            dfActivityTemplate.setSubject(templateModel.getDescription());

            // save execution type
            DmActivityHandler.instance.saveExecutionType(
                    templateModel.getPerformerConfig(), dfActivityTemplate);

            // Save task name.
            DmActivityPropertiesHandler.instance.saveTaskName(session,
                    /* process */null, dfActivityTemplate,
                    templateModel.getTaskName());

            // Save task instructions.
            DmActivityPropertiesHandler.instance.saveTaskInstructions(session,
                    /* process */null, dfActivityTemplate,
                    templateModel.getTaskInstructions());

            // Save task form
            DmActivityHandler.instance.saveActivityFormTemplate(
                    dfActivityTemplate,
                    (DocumentumReference) templateModel.getTaskForm());

            // Activity templates have no input flows
            List<SequenceFlow> emptyInputFlows = new ArrayList<SequenceFlow>();
            // Use a default trigger when none is set
            Trigger trigger = templateModel.getTrigger();
            // A template without a trigger gets a freshly created default trigger, so saveTrigger
            // never receives null.
            if (trigger == null)
                trigger = ActivityFactory.eINSTANCE.createTrigger();
            DmTriggerHandler.instance.saveTrigger(dfActivityTemplate, trigger,
                    emptyInputFlows);

            // Save performer config
            DmActivityHandler.instance.savePerformerConfig(session, /*
                                                                     * process
                                                                     */null,
                    /* dProcess */null, dfActivityTemplate,
                    templateModel.getPerformerConfig());

            // Save timers
            DmTimerHandler.instance.saveTimerModel(session, /* process */null,
                    /* dProcess */null, dfActivityTemplate,
                    templateModel.getTimers(), isProcessEngineInstalled);

            // Save EMail templates
            DmNotificationHandler.instance.saveEmailNotifications(session,
                    dfActivityTemplate.getObjectId(),
                    templateModel.getEMailTemplateMap());

            saveImagePath(session, dfActivityTemplate, templateModel);

            // Only this call persists the changes made above.
            dfActivityTemplate.save();
        }
        catch (Throwable t)
        {
            // Any failure, including one from save(), reaches the caller with the template name
            // and the storage id read before it.
            throw new ActivityTemplateModelDAOException(
                    "Error occurred while saving activiy template", t,
                    templateName, storageId);
        }
    }

    // special_app stays empty unless an image is referenced
    private void saveImagePath(IDfSession session,
            IDfActivityEx dfActivityTemplate, ActivityTemplate templateModel)
            throws DfException
    {
        // Clearing first means a template whose image was removed saves an empty value rather than
        // the old name.
        dfActivityTemplate.setSpecialApp("");
        if (templateModel.getUiinfo() == null)
            return;
        // instanceof is false for null, so a missing image also returns here.
        if (!(templateModel.getUiinfo().getImage() instanceof DocumentumReference))
            return;
        // The image reference's object id is turned back into an image name, the form that
        // loadImagePath reads.
        dfActivityTemplate
                .setSpecialApp(ModelUtils.getImageName(session, new DfId(
                        ((DocumentumReference) templateModel.getUiinfo()
                                .getImage()).getObjectId())));
    }

}
