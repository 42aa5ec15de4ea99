/*
 * Gives create, read, update, delete and query access to one data-object type by layering the
 * current transaction's temporary data store over a permanent data store. Writes require an active
 * transaction and change only the temporary store; for objects not created in the transaction, the
 * permanent store is consulted just to check that they exist or to lock them. Reads merge both
 * stores when a transaction is active and read only the permanent store otherwise. Queries parse a
 * where clause into an OR expression and test it against every object returned by findAllObjects.
 * Not-found, already-exists and lock-timeout exceptions are tagged with the simple class name of
 * the data object before being rethrown.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.PersistentObjectApiImpl;
import com.seldevia.bpm.engine.persistence.PersistentObjectQuery;
import com.seldevia.bpm.engine.persistence.exceptions.LockTimeOutException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectAlreadyExistsException;
import com.seldevia.bpm.engine.persistence.exceptions.ObjectNotFoundException;
import com.seldevia.bpm.engine.persistence.exceptions.PersistenceException;
import com.seldevia.bpm.engine.state.DataObject;
import com.seldevia.bpm.engine.transaction.GlobalTransaction;
import com.seldevia.bpm.engine.transaction.TransactionManager;
import com.seldevia.bpm.engine.transaction.TransactionalResource;
import com.seldevia.bpm.engine.transaction.TransactionalResourceNames;
import com.seldevia.bpm.engine.transaction.exceptions.OperationOutsideTransactionNotAllowed;
import com.seldevia.bpm.engine.utils.expression.ORExpression;
import com.seldevia.bpm.expression.ParseException;
import com.seldevia.bpm.engine.utils.expression.utils.ExpressionCreator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the PersistentObjectApiImpl and provides CRUD operations on objects in the in-memory database.
 */
public class InMemoryPersistentObjectApiImpl<K, V extends DataObject<K, V>> implements PersistentObjectApiImpl<K, V> {

    /**
     * Together with dataObjectClass, passed to getDataStore to pick this type's store out of
     * either the temporary or the permanent container.
     */
    private Class<K> keyClass;

    private Class<V> dataObjectClass;

    private String objectType;

    /**
     * Handed to PermanentDataSourceFactory on every call rather than resolved once, so with
     * HTTP_SESSION each call reaches the data source of the request current on that thread.
     */
    private PermanentDataSourceTypes permanentDataSourceType;

    public InMemoryPersistentObjectApiImpl(Class<K> keyClass, Class<V> dataObjectClass, PermanentDataSourceTypes permanentDataSourceType) {
        this.keyClass = keyClass;
        this.dataObjectClass = dataObjectClass;
        this.permanentDataSourceType = permanentDataSourceType;
        // this is used in PersistenceException classes to identify the type of object that it is thrown for
        int lastIndex = dataObjectClass.getName().lastIndexOf(".");
        // For a class named "a.b.Workitem", lastIndexOf returns the index of the final dot and the
        // substring is "Workitem"; a name without a dot gives -1 + 1 = 0 and keeps the whole name.
        this.objectType = dataObjectClass.getName().substring(lastIndex + 1);
    }

    /**
     * Inserts a new object into the temporary data store of the current transaction.
     */
    public V create(V dataObject) throws ObjectAlreadyExistsException {
        // The object goes only into the temporary store; a clash with an already committed object
        // is not checked here but is found at prepare time, when canPersist rejects a new object
        // whose key is already in the permanent store.
        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Create");
        }
        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
        try {
            ((TransactionalObjectState) tmpDataStore.getDataStoreImpl()).insertNew(dataObject);
            return dataObject;
        } catch (ObjectAlreadyExistsException e) {
            // Tags the exception with the data-object type so the caller can tell which kind of
            // object clashed.
            e.setObjectType(objectType);
            throw e;
        }
    }

    /**
     * Loads the object from the temporary data store if present there, otherwise from the permanent data store. When
     * selectForUpdate is set inside a transaction, the object is locked in the permanent data store unless it was
     * newly created in this transaction.
     */
    @SuppressWarnings("unchecked")
    public V load(K key, boolean selectForUpdate) throws ObjectNotFoundException, LockTimeOutException {
        V object;
        PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();
        try {
            // Inside a transaction the temporary copy takes precedence, so the transaction reads
            // its own uncommitted changes.
            if (isTransactionActive()) {
                InMemoryTransactionalDataSource txDataSource = getTransactionalDataSource();
                DataStore<K, V> tmpDataStore = getDataStore(txDataSource);
                if (tmpDataStore.contains(key)) {
                    object = tmpDataStore.find(key);
                    TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore.getDataStoreImpl();
                    // The value comes from the temporary store, but the lock is taken on the
                    // permanent store; an object created in this transaction has no committed
                    // entry to lock, so it is skipped.
                    if (selectForUpdate && !tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                        DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                        permDataStore.lockObject(key);
                    }
                }
                else {
                    DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                    if (selectForUpdate) {
                        // findWithLock reads and locks in one call; the lock stays until the
                        // transaction's commit or rollback releases every lock on the permanent
                        // data source.
                        object = permDataStore.findWithLock(key);
                    }
                    else {
                        object = permDataStore.find(key);
                    }
                }
            }
            else {
                // Without a transaction only committed state is visible, and selectForUpdate is
                // ignored because there is no transaction to hold a lock.
                DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                object = permDataStore.find(key);
            }
        } catch (ObjectNotFoundException onfe) {
            onfe.setObjectType(objectType);
            throw onfe;
        } catch (LockTimeOutException lte) {
            lte.setObjectType(objectType);
            throw lte;
        }
        return object;
    }

    /**
     * Delegates to update(object, false).
     */
    public void update(V object) throws LockTimeOutException, ObjectNotFoundException {
        update(object, false);
    }

    /**
     * Records the updated object in the temporary data store. An object that was not created in this transaction must
     * exist in the permanent data store; with pessimisticLock it is locked there as well. Changes made by other users
     * in the meantime are detected when the transaction is prepared.
     */
    @SuppressWarnings("unchecked")
    public void update(V object, boolean pessimisticLock) throws LockTimeOutException, ObjectNotFoundException {
        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Update");
        }
        // The key taken from the object decides which entries are checked and overwritten, so the
        // object must carry the key of the entry it replaces.
        K key = object.getKey();
        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
        TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore.getDataStoreImpl();
        try {
            // The permanent lookup's result is discarded: it only makes the update fail with
            // ObjectNotFoundException when the committed object is gone, and, with
            // pessimisticLock, locks it until the transaction ends.
            if (!tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();
                {
                    DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                    if (pessimisticLock) {
                        permDataStore.findWithLock(key);
                    }
                    else {
                        permDataStore.find(key);
                    }
                }
            }
            /**
             * If the object already exists in the temporary data store, it is overwritten there unless it was deleted
             */
            if (tmpDataStore.contains(key)) {
                // An object already deleted in this transaction cannot be updated again; the
                // update fails as if it did not exist.
                if (tmpDataStoreImpl.isObjectDeleted(key)) {
                    throw new ObjectNotFoundException(key);
                }
                tmpDataStore.update(object); // overwrites the object in the temporary store
            }
            else {
                /**
                 * Otherwise it is inserted into the temporary data store, so that a later load in this transaction
                 * returns the updated object
                 */
                try {
                    // An ObjectAlreadyExistsException from this insert is ignored and the update
                    // returns normally.
                    tmpDataStore.insert(object);
                } catch (ObjectAlreadyExistsException ignore) {
                }
            }
        } catch (ObjectNotFoundException onfe) {
            onfe.setObjectType(objectType);
            throw onfe;
        } catch (LockTimeOutException lte) {
            lte.setObjectType(objectType);
            throw lte;
        }
    }

    /**
     * Delegates to get the key and call delete(key)
     * 
     */
    public void delete(V dataObject) throws ObjectNotFoundException, LockTimeOutException {
        delete(dataObject.getKey());
    }

    /**
     * Marks the object deleted in the temporary store; a committed object is always read with a
     * lock here, whatever the caller intends, and the permanent delete happens only when the
     * transaction commits.
     */
    @SuppressWarnings("unchecked")
    public void delete(K key) throws ObjectNotFoundException, LockTimeOutException {
        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Delete");
        }
        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
        TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore.getDataStoreImpl();
        V dataObject = null;
        try {
            // For a newly created object no permanent lookup is made and dataObject stays null.
            if (!tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();
                {
                    DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                    dataObject = permDataStore.findWithLock(key);
                }
            }
            // Deleting the same key twice in one transaction throws ObjectNotFoundException on the
            // second call.
            if (tmpDataStore.contains(key)) {
                if (tmpDataStoreImpl.isObjectDeleted(key)) {
                    throw new ObjectNotFoundException(key);
                }
            }
            else {
                // When the transaction has no entry yet, the locked committed copy is inserted
                // first so that delete has an entry to mark; at prepare time its version is
                // compared against the permanent store.
                try {
                    tmpDataStore.insert(dataObject);
                } catch (ObjectAlreadyExistsException ignore) {
                }
            }
            tmpDataStore.delete(key); // mark the object as deleted in the temporary data store. On commit all the
                                      // deleted objects will be deleted from the permanent data store
        } catch (ObjectNotFoundException onfe) {
            onfe.setObjectType(objectType);
            throw onfe;
        } catch (LockTimeOutException lte) {
            lte.setObjectType(objectType);
            throw lte;
        }
    }

    /**
     * Returns the committed keys plus the keys touched in this transaction, minus those deleted in
     * it; e.g. permanent {1, 2} and a transaction that deleted 2 and created 3 give {1, 3}.
     */
    public Set<K> findAllKeys() {
        PermanentDataStoreContainer permanentDataStoreCntnr = getPermanentDataStoreContainer();
        // Copied into a new HashSet so that adding and removing keys below leaves the store's own
        // set untouched.
        Set<K> keysFromPermStore = new HashSet<K>(findAllKeys(permanentDataStoreCntnr));
        if (isTransactionActive()) {
            InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
            Set<K> keysFromTempStore = findAllKeys(transactionalDataSource);
            if (!keysFromTempStore.isEmpty()) {
                DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
                keysFromPermStore.addAll(keysFromTempStore);
                // If an object has been deleted, then its key should be removed
                @SuppressWarnings("unchecked")
                TemporaryDataStoreImpl<K, V> dataStoreImpl = ((TemporaryDataStoreImpl<K, V>) tmpDataStore.getDataStoreImpl());
                for (K key : keysFromTempStore) {
                    if (dataStoreImpl.isObjectDeleted(key)) {
                        keysFromPermStore.remove(key);
                    }
                }
            }
        }
        return keysFromPermStore;
    }

    /**
     * Merges committed objects with the transaction's versions: the committed copy of each changed
     * object is removed and the transaction's copy added unless it was deleted; e.g. permanent
     * {A1, B1} with B updated to B2 and C created gives {A1, B2, C}.
     */
    public Collection<V> findAllObjects() {
        PermanentDataStoreContainer permanentDataStoreCntnr = getPermanentDataStoreContainer();
        DataStore<K, V> permObjectDataStore = getDataStore(permanentDataStoreCntnr);
        // The collection returned here is changed in place by the merge below.
        Collection<V> valuesFromPermStore = permObjectDataStore.findAllObjects();
        if (isTransactionActive()) {
            InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
            DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
            Collection<V> valuesFromTempStore = tmpDataStore.findAllObjects();
            if (!valuesFromTempStore.isEmpty()) {
                // if an object from tempstore is created then it should be added in the result set
                // if an object from perm store is changed in temp store, then it should not be in result set of perm store
                @SuppressWarnings("unchecked")
                TemporaryDataStoreImpl<K, V> dataStoreImpl = ((TemporaryDataStoreImpl<K, V>) tmpDataStore.getDataStoreImpl());
                for (V tempValue : valuesFromTempStore) {
                    if (!dataStoreImpl.isNewlyCreatedObject(tempValue.getKey())) {
                        // Removal goes through the collection's remove, so it depends on the
                        // temporary copy matching the committed one under the data object's
                        // equals.
                        valuesFromPermStore.remove(tempValue);
                    }
                    if (!dataStoreImpl.isObjectDeleted(tempValue.getKey())) {
                        valuesFromPermStore.add(tempValue);
                    }
                }
            }
        }
        return valuesFromPermStore;
    }

    /**
     * Collects the keys of the matching objects from findObjects; a HashSet drops duplicate keys.
     */
    public Set<K> findKeys(PersistentObjectQuery persistentObjectQuery) throws PersistenceException {
        Set<K> matchingKeys = new HashSet<K>();
        Collection<V> dataObjects = findObjects(persistentObjectQuery);
        for (V dataObject : dataObjects) {
            matchingKeys.add(dataObject.getKey());
        }
        return matchingKeys;
    }

    /**
     * Runs a full scan of the transaction-aware view from findAllObjects and keeps each object the
     * parsed where clause accepts, in the order that view returns them.
     */
    public Collection<V> findObjects(PersistentObjectQuery persistentObjectQuery) throws PersistenceException {
        Collection<V> matchingValues = new ArrayList<V>();
        // parse where clause into expressions
        ExpressionCreator expressionCreator = new ExpressionCreator();
        ORExpression orExpression = null;
        try {
            orExpression = expressionCreator.getExpressionFromStatement(persistentObjectQuery.getWhereClause());
        } catch (ParseException e) {
            // A malformed where clause is reported as a PersistenceException wrapping the
            // ParseException.
            throw new PersistenceException(e);
        }
        // search all objects (No index based search implemented)
        Collection<V> dataObjects = findAllObjects();
        for (V dataObject : dataObjects) {
            if (orExpression.evaluate(dataObject)) {
                matchingValues.add(dataObject);
            }
        }
        return matchingValues;
    }

    /**
     * SELECT returns one row per matching object; DELETE deletes each match through delete(V) and
     * returns an empty list; any other action returns an empty list and changes nothing.
     */
    public List<List<Object>> executeQuery(PersistentObjectQuery persistentObjectQuery) throws PersistenceException {
        List<List<Object>> resultSet = new ArrayList<List<Object>>();
        PersistentObjectQuery.SQLAction action = persistentObjectQuery.getSqlAction();
        // parse where clause into expressions
        ExpressionCreator expressionCreator = new ExpressionCreator();
        ORExpression orExpression = null;
        try {
            orExpression = expressionCreator.getExpressionFromStatement(persistentObjectQuery.getWhereClause());
        } catch (ParseException e) {
            throw new PersistenceException(e);
        }
        // get all data objects
        Collection<V> dataObjects = findAllObjects();
        if (action == PersistentObjectQuery.SQLAction.DELETE) {
            // Checked after parsing and loading all objects, so a DELETE outside a transaction
            // fails only at this point.
            if (!isTransactionActive()) {
                throw new OperationOutsideTransactionNotAllowed("Delete");
            }
            for (V dataObject : dataObjects) {
                if (orExpression.evaluate(dataObject)) {
                    delete(dataObject);
                }
            }
        }
        else if (action == PersistentObjectQuery.SQLAction.SELECT) {
            for (V dataObject : dataObjects) {
                if (orExpression.evaluate(dataObject)) {
                    // The attribute list is read again for every row and handed to selectRow,
                    // which turns it into getters.
                    List<String> tobeSelectedAttribs = persistentObjectQuery.getSelectAttribs();
                    List<Object> rowValues = selectRow(dataObject, tobeSelectedAttribs);
                    resultSet.add(rowValues);
                }
            }
        }
        return resultSet;
    }

    @SuppressWarnings("unchecked")
    private InMemoryTransactionalDataSource getTransactionalDataSource() {
        GlobalTransaction globalTx = TransactionManager.getCurrentTransaction();
        TransactionalResource<InMemoryTransactionalDataSource> txDataSource = (TransactionalResource<InMemoryTransactionalDataSource>) globalTx
                .getTransactionalResource(TransactionalResourceNames.STATE_PERSISTENT_RESOURCE);
        return txDataSource.getResource();
    }

    /**
     * Resolved through the factory on every call.
     */
    private PermanentDataStoreContainer getPermanentDataStoreContainer() {
        return PermanentDataSourceFactory.getPermanentDataSource(permanentDataSourceType).getDataStoreContainer();
    }

    /**
     * Turns the selected attribute names into getter calls by prefixing "get" exactly as written,
     * so "Name" calls getName while "name" looks for getname. A missing getter or a failing call
     * is printed and skipped, so a row can hold fewer values than attributes requested. With no
     * attributes given, every public no-argument method whose name starts with "get" is used,
     * including getClass inherited from Object, in the order getMethods returns them.
     */
    private List<Object> selectRow(V dataObject, List<String> tobeSelectedAttribs) {
        List<Object> rowValues = new ArrayList<Object>();
        ArrayList<Method> methods = new ArrayList<Method>();
        if (tobeSelectedAttribs != null && !tobeSelectedAttribs.isEmpty()) {
            for (String attrib : tobeSelectedAttribs) {
                String methodName = "get".concat(attrib);
                try {
                    methods.add(dataObjectClass.getMethod(methodName));
                } catch (NoSuchMethodException e) {
                    // This can happen when a data object does not have the attribute specified in select statement;
                    // the attribute is skipped
                    e.printStackTrace();
                }
            }
        }
        else {
            Method[] allMethods = dataObjectClass.getMethods();
            // find all getters using reflection. getters are methods starting with "get" and having no parameters
            for (Method method : allMethods) {
                if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {
                    methods.add(method);
                }
            }
        }

        for (Method m : methods) {
            try {
                Object returnValue = m.invoke(dataObject);
                rowValues.add(returnValue);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return rowValues;
    }

    @SuppressWarnings("unchecked")
    private DataStore<K, V> getDataStore(DataStoreContainer dataStoreContainer) {
        return dataStoreContainer.getDataStore(keyClass, dataObjectClass);
    }

    private static boolean isTransactionActive() {
        return TransactionManager.isTransactionActive();
    }

    /**
     * Reads the key set of this type's store in the given container.
     */
    private Set<K> findAllKeys(DataStoreContainer dataStoreContainer) {
        DataStore<K, V> dataStore = getDataStore(dataStoreContainer);
        return dataStore.findAllKeys();
    }

}
