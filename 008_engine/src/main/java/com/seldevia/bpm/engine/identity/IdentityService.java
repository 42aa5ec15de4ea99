package com.seldevia.bpm.engine.identity;

import java.util.List;

/**
 * The Identity Service interface to the identity store.
 */
public interface IdentityService {


    /**
     * Retrieves a Email Address representation for a given user name.
     * @param userName
     * @return the email address from the repository
     * @throws UserDoesNotExistException
     * @throws IdentityServiceException
     */
    public String getEmailAddress(String userName) throws UserDoesNotExistException, IdentityServiceException;


    /**
     * Returns the users for a Group in the Identity Store.
     * @param groupName
     * @return the names of the users in the group
     * @throws GroupDoesNotExistException
     * @throws IdentityServiceException
     */
    public List<String> getUsersInGroup(String groupName) throws GroupDoesNotExistException, IdentityServiceException;



}
