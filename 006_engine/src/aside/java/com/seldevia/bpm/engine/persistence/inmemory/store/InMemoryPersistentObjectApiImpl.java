/*
 * Serves create, load, update, delete and query calls for one data object type from in-memory
 * stores. Reads and writes made inside a transaction go to a per-transaction temporary store taken
 * from the current global transaction. Reads merge that temporary view with a permanent store
 * chosen by data source type. Objects that already exist in the permanent store are read or locked
 * there before their temporary copy is changed. Create, update and delete throw
 * OperationOutsideTransactionNotAllowed when no transaction is active; loads and finds without a
 * transaction see only the permanent store.
 */
package com.seldevia.bpm.engine.persistence.inmemory.store;

import com.seldevia.bpm.engine.persistence.PersistentObjectApiImpl;
import com.seldevia.bpm.engine.persistence.PersistentObjectQuery;
import com.seldevia.bpm.engine.persistence.PersistentObjectQuery.SQLAction;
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
import com.seldevia.bpm.engine.utils.expression.ParseException;
import com.seldevia.bpm.engine.utils.expression.utils.ExpressionCreator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InMemoryPersistentObjectApiImpl<K, V extends DataObject<K, V>>
        implements PersistentObjectApiImpl<K, V> {
    
    /**
     * Key and value classes are passed to every data store lookup, so each instance only touches
     * the stores for its own type pair.
     */
    private Class<K> keyClass;
    private Class<V> dataObjectClass;
    /**
     * Simple class name attached to every not-found, already-exists and lock-timeout exception
     * this class rethrows.
     */
    private String objectType;

    private PermanentDataSourceTypes permanentDataSourceType;

    public InMemoryPersistentObjectApiImpl(Class<K> keyClass,
            Class<V> dataObjectClass,
            PermanentDataSourceTypes permanentDataSourceType) {

        this.keyClass = keyClass;
        this.dataObjectClass = dataObjectClass;
        this.permanentDataSourceType = permanentDataSourceType;

        // Takes the text after the last dot, so "a.b.Workflow" gives "Workflow"; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        int lastIndex = dataObjectClass.getName().lastIndexOf(".");
        this.objectType = dataObjectClass.getName().substring(lastIndex + 1);

    }

    @Override
    public V create(V dataObject) throws ObjectAlreadyExistsException {

        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Create");
        }

        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);

        // Only the temporary store receives the new object; the permanent store is not touched
        // here.
        try {
            ((TransactionalObjectState) tmpDataStore.getDataStoreImpl())
                    .insertNew(dataObject);
        } catch (ObjectAlreadyExistsException e) {
            // The exception is tagged with the type name and rethrown unchanged.
            e.setObjectType(objectType);
            throw e;
        }
        return dataObject;
        
    }

    @Override
    public V load(K key, boolean selectForUpdate) throws ObjectNotFoundException,
            LockTimeOutException {
        // Resolved up front because every branch below except the temporary-store hit without
        // selectForUpdate reads or locks the permanent store.
        PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();

        try {
            V object = null;
            // Inside a transaction the temporary copy wins, so changes made earlier in the same
            // transaction are visible to this load.
            if (isTransactionActive()) {
                InMemoryTransactionalDataSource txDataSource = getTransactionalDataSource();
                DataStore<K, V> tmpDataStore = getDataStore(txDataSource);

                if (tmpDataStore.contains(key)) {
                    object = tmpDataStore.find(key);
                    // lock the perm store object unless it was created in this transaction
                    @SuppressWarnings("unchecked")
                    TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore
                            .getDataStoreImpl();
                    // An object created in this transaction has no permanent counterpart to lock,
                    // so only older objects get their permanent copy locked.
                    if (selectForUpdate
                            && !tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                        DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                        permDataStore.lockObject(key);
                    }
                } else {
                    DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                    if (selectForUpdate) {
                        // A permanent-store read is locked only on request; without
                        // selectForUpdate the plain find is used.
                        object = permDataStore.findWithLock(key);
                    } else {
                        object = permDataStore.find(key);
                    }
                }
            } else {
                // Without a transaction, selectForUpdate is ignored and the permanent store is
                // read without a lock.
                DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                object = permDataStore.find(key);
            }
            return object;
        } catch (ObjectNotFoundException onfe) {
            onfe.setObjectType(objectType);
            throw onfe;
        } catch (LockTimeOutException lte) {
            lte.setObjectType(objectType);
            throw lte;
        }
    }

    @Override
    public void update(V object)
            throws LockTimeOutException, ObjectNotFoundException {
        update(object, false);
    }

    @Override
    public void update(V object, boolean pessimisticLock)
            throws LockTimeOutException, ObjectNotFoundException {

        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Update");
        }

        // The key comes from the object itself, so the object must already carry its key.
        K key = object.getKey();

        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);

        @SuppressWarnings("unchecked")
        TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore
                .getDataStoreImpl();

        try {
            // lock perm store object
            if (!tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();
                DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                if (pessimisticLock) {
                    permDataStore.findWithLock(key);
                } else {
                    permDataStore.find(key);
                }
            }

            if (tmpDataStore.contains(key)) {

                // A key deleted earlier in this transaction stays in the temporary store, and
                // updating it is reported as not found.
                if (tmpDataStoreImpl.isObjectDeleted(key)) {
                    // deleted objects cannot be updated
                    throw new ObjectNotFoundException(key);
                } else {
                    // if already locked, update goes through
                    tmpDataStore.update(object);
                }

            } else {
                // insert into temporary store
                try {
                    // The first update in a transaction copies the object into the temporary
                    // store; an already-exists error here is swallowed because the object is
                    // already there.
                    tmpDataStore.insert(object);
                } catch (ObjectAlreadyExistsException ignore) {
                    // already in temporary store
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

    @Override
    public void delete(V dataObject)
            throws ObjectNotFoundException, LockTimeOutException {

        // Only the key is used; any changes held in the passed object are not applied before
        // deletion.
        delete(dataObject.getKey());

    }

    @Override
    public void delete(K key) throws ObjectNotFoundException, LockTimeOutException {

        if (!isTransactionActive()) {
            throw new OperationOutsideTransactionNotAllowed("Delete");
        }

        InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
        DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);

        @SuppressWarnings("unchecked")
        TemporaryDataStoreImpl<K, V> tmpDataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore
                .getDataStoreImpl();

        // Stays null for objects created in this transaction, because no permanent copy is fetched
        // for them.
        V dataObject = null;

        try {
            // copy perm store object and lock perm store object
            if (!tmpDataStoreImpl.isNewlyCreatedObject(key)) {
                PermanentDataStoreContainer permanentDataStoreContainer = getPermanentDataStoreContainer();

                DataStore<K, V> permDataStore = getDataStore(permanentDataStoreContainer);
                // Deleting always takes the permanent lock for older objects, and the locked copy
                // is what gets staged in the temporary store.
                dataObject = permDataStore.findWithLock(key);
            }

            // if object already copied, lock goes through
            if (tmpDataStore.contains(key)) {
                if (tmpDataStoreImpl.isObjectDeleted(key)) {
                    // object already deleted
                    throw new ObjectNotFoundException(key);
                }
            } else {
                // insert into temp store
                try {
                    // Copies the permanent object into the temporary store first, so the delete
                    // below always acts on a temporary entry.
                    tmpDataStore.insert(dataObject);
                } catch (ObjectAlreadyExistsException ignore) {
                    // already in temp store
                }
            }
            // delete from temp store
            tmpDataStore.delete(key);
        } catch (ObjectNotFoundException onfe) {
            onfe.setObjectType(objectType);
            throw onfe;
        } catch (LockTimeOutException lte) {
            lte.setObjectType(objectType);
            throw lte;
        }
    }

    @Override
    public Set<K> findAllKeys() {
        PermanentDataStoreContainer permanentDataStoreCntnr = getPermanentDataStoreContainer();

        // Copied into a new set so merging below cannot alter whatever the permanent store
        // returned.
        Set<K> keysFromPermStore = new HashSet<K>(
                findAllKeys(permanentDataStoreCntnr));

        if (isTransactionActive()) {
            Set<K> keysFromTempStore;

            InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
            keysFromTempStore = findAllKeys(transactionalDataSource);

            // merge keys with temp store keys
            if (!keysFromTempStore.isEmpty()) {
                DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);

                keysFromPermStore.addAll(keysFromTempStore);

                @SuppressWarnings("unchecked")
                TemporaryDataStoreImpl<K, V> dataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore
                        .getDataStoreImpl();

                // remove deleted keys from temp store
                for (K key : keysFromTempStore) {
                    if (dataStoreImpl.isObjectDeleted(key)) {
                        keysFromPermStore.remove(key);
                    }
                }
            }
        }
        return keysFromPermStore;

    }

    @Override
    public Collection<V> findAllObjects() {

        PermanentDataStoreContainer permanentDataStoreCntnr = getPermanentDataStoreContainer();

        DataStore<K, V> permObjectDataStore = getDataStore(permanentDataStoreCntnr);
        // This collection is modified in place by the merge below and then returned.
        Collection<V> valuesFromPermStore = permObjectDataStore.findAllObjects();

        if (isTransactionActive()) {
            Collection<V> valuesFromTempStore;
            InMemoryTransactionalDataSource transactionalDataSource = getTransactionalDataSource();
            DataStore<K, V> tmpDataStore = getDataStore(transactionalDataSource);
            valuesFromTempStore = tmpDataStore.findAllObjects();

            // merge values with temp store values
            if (!valuesFromTempStore.isEmpty()) {
                // find if perm store obj has been updated/deleted in temp store
                @SuppressWarnings("unchecked")
                TemporaryDataStoreImpl<K, V> dataStoreImpl = (TemporaryDataStoreImpl<K, V>) tmpDataStore
                        .getDataStoreImpl();

                // Each temporary value replaces its permanent version. Older objects are first
                // removed from the permanent results, then added back unless deleted. For example,
                // perm [A,B] with a temporary B' updated and C created gives [A,B',C]; if B is
                // deleted instead, the result is [A,C].
                for (V tempValue : valuesFromTempStore) {
                    if (!dataStoreImpl
                            .isNewlyCreatedObject(tempValue.getKey())) {

                        // Removal relies on equals of the data object matching the temporary and
                        // permanent versions of the same record.
                        valuesFromPermStore.remove(tempValue);
                    }

                    // does not add deleted object to valuesFromPermStore
                    if (!dataStoreImpl.isObjectDeleted(tempValue.getKey())) {

                        valuesFromPermStore.add(tempValue);
                    }
                }
            }
        }
        return valuesFromPermStore;
    }

    @Override
    public Set<K> findKeys(PersistentObjectQuery persistentObjectQuery)
            throws PersistenceException {

        // A set, so objects with equal keys collapse into one entry.
        Set<K> matchingKeys = new HashSet<K>();

        Collection<V> dataObjects = findObjects(persistentObjectQuery);

        for (V dataObject : dataObjects) {
            matchingKeys.add(dataObject.getKey());
        }
        return matchingKeys;
    }

    @Override
    public Collection<V> findObjects(PersistentObjectQuery persistentObjectQuery)
            throws PersistenceException {

        Collection<V> matchingValues = new ArrayList<V>();

        // The where clause is parsed on every call into an OR expression that is evaluated against
        // each object.
        ExpressionCreator expressionCreator = new ExpressionCreator();
        ORExpression orExpression = null;
        try {
            orExpression = expressionCreator
                    .getExpressionFromStatement(persistentObjectQuery
                            .getWhereClause());
        } catch (ParseException e) {
            // Parse errors reach the caller wrapped as PersistenceException.
            throw new PersistenceException(e);
        }

        // Filtering runs over the merged view, so objects changed or deleted in the current
        // transaction are matched in their changed state.
        Collection<V> dataObjects = findAllObjects();

        for (V dataObject : dataObjects) {
            if (orExpression.evaluate(dataObject)) {
                matchingValues.add(dataObject);
            }
        }
        return matchingValues;
    }

    @Override
    public List<List<Object>> executeQuery(PersistentObjectQuery persistentObjectQuery)
            throws PersistenceException {

        List<List<Object>> resultSet = new ArrayList<List<Object>>();
        SQLAction action = persistentObjectQuery.getSqlAction();

        ExpressionCreator expressionCreator = new ExpressionCreator();
        ORExpression orExpression = null;
        try {
            orExpression = expressionCreator
                    .getExpressionFromStatement(persistentObjectQuery
                            .getWhereClause());
        } catch (ParseException e) {
            throw new PersistenceException(e);
        }

        // All objects are loaded before the action is checked, so a parse error surfaces before
        // the transaction check below.
        Collection<V> dataObjects = findAllObjects();

        if (action == SQLAction.DELETE) {
            
            // The transaction check happens before any object is matched, so a DELETE outside a
            // transaction deletes nothing.
            if (!isTransactionActive()) {
                throw new OperationOutsideTransactionNotAllowed("Delete");
            }

            for (V dataObject : dataObjects) {
                if (orExpression.evaluate(dataObject)) {
                    // Each match is deleted through delete(V), with the same locking and temporary
                    // staging as a direct delete; the result set stays empty for DELETE.
                    delete(dataObject);
                }
            }
        } else if (action == SQLAction.SELECT) {
            // For SELECT, each matching object adds one row of getter values. Any action other
            // than DELETE or SELECT returns an empty list.
            for (V dataObject : dataObjects) {
                if (orExpression.evaluate(dataObject)) {
                    List<String> tobeSelectedAttribs = persistentObjectQuery
                            .getSelectAttribs();
                    List<Object> rowValues = selectRow(dataObject,
                            tobeSelectedAttribs);
                    resultSet.add(rowValues);
                }
            }
        }
        return resultSet;
    }

    /**
     * Needs an active transaction; every caller checks isTransactionActive before calling it.
     */
    private InMemoryTransactionalDataSource getTransactionalDataSource() {
        GlobalTransaction globalTx = TransactionManager.getCurrentTransaction();
        TransactionalResource<InMemoryTransactionalDataSource> txDataSource = globalTx
                .getTransactionalResource(TransactionalResourceNames.STATE_PERSISTENT_RESOURCE);
        return txDataSource.getResource();
    }
    
    /**
     * Looked up from the factory on each call, by the data source type given to the constructor.
     */
    private PermanentDataStoreContainer getPermanentDataStoreContainer(){
        return PermanentDataSourceFactory
                .getPermanentDataSource(permanentDataSourceType)
                .getDataStoreContainer();
    }

    private List<Object> selectRow(V dataObject,
            List<String> tobeSelectedAttribs) {

        List<Object> rowValues = new ArrayList<Object>();
        ArrayList<Method> methods = new ArrayList<Method>();

        // With no attributes named, every public no-argument method whose name starts with "get"
        // is used, including inherited ones such as getClass. Their order follows
        // Class.getMethods, which is not specified.
        if (tobeSelectedAttribs == null || tobeSelectedAttribs.isEmpty()) {
            Method[] allMethods = dataObjectClass.getMethods();
            for (Method method : allMethods) {
                if (method.getName().startsWith("get")
                        && method.getParameterTypes().length == 0) {
                    methods.add(method);
                }
            }
        } else {
            for (String attrib : tobeSelectedAttribs) {
                // Attribute names map to getters by prefixing "get", so "Status" becomes
                // getStatus; the match is case-sensitive.
                String methodName = "get".concat(attrib);
                try {
                    methods.add(dataObjectClass.getMethod(methodName));
                } catch (NoSuchMethodException e) {
                    // A missing getter is printed and skipped, so the row then has fewer values
                    // than the names requested.
                    e.printStackTrace(); // NOSONAR
                }
            }
        }

        // Values are added in method order; a getter that fails to invoke is printed and left out
        // of the row.
        for (Method m : methods) {
            try {
                Object returnValue = m.invoke(dataObject);
                rowValues.add(returnValue);
            } catch (InvocationTargetException e) {
                e.printStackTrace();// NOSONAR
            } catch (IllegalAccessException e) {
                e.printStackTrace();// NOSONAR
            }
        }

        return rowValues;
    }

    private DataStore<K, V> getDataStore(DataStoreContainer dataStoreContainer) {
        return dataStoreContainer.getDataStore(keyClass, dataObjectClass);
    }

    private static boolean isTransactionActive() {
        return TransactionManager.isTransactionActive();
    }

    /**
     * Returns the store's own key set; callers that change it copy it first.
     */
    private Set<K> findAllKeys(DataStoreContainer dataStoreContainer) {
        DataStore<K, V> dataStore = getDataStore(dataStoreContainer);
        return dataStore.findAllKeys();
    }
}
