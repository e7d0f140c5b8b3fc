package com.evvato.rms.dao;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Shared contract for every DAO in this package. T is the entity type and ID is its primary key
 * type, which must be Serializable. The list overload of evict takes List<BaseEntity>, not
 * List<T>. Java generics are invariant, so a List<Asset> will not compile there and must first be
 * copied into a List<BaseEntity>.
 */
public interface GenericDao<T, ID extends Serializable> {

    /**
     * Save an object to the database
     *
     * @param entity the object to save
     * @return the save result
     */
    T makePersistent(T entity);

    /**
     * Takes and returns a T. The signature does not promise the result is the same object as the
     * argument, so code that keeps working with the entity should hold the returned reference.
     */
    T merge(T entity);

    /**
     * Remove an object from the database
     *
     * @param entity the object to remove
     */
    void delete(T entity);

    /**
     * Takes no filter, so nothing narrows its scope to a subset of T. The int result is whatever
     * count the implementation reports.
     */
    int deleteAll();

    /**
     * Refresh an objects values from the database
     *
     * @param entity the entity to refresh
     */
    void refresh(T entity);

    /**
     * Warning: lock attribute just locks the object from being updated in other
     * connections as long as this one is open. Once closed, it is unlocked.
     *
     * @param id Primary key lookup value
     * @param lock Lock on query retrieval.
     * @return A persisted entity based on id and lock attribute
     */
    T findById(ID id, boolean lock);

    /**
     * Gets the persistent instance with the given identifier,
     * assuming that it exists. This method might return a proxy
     * instead of a fully initialized object (see get() in Hibernate).
     *
     * @param id Primary key lookup value
     * @return A persisted entity
     */
    T getById(final ID id);

    /**
     * Finds by a list of ID's
     *
     * @param ids The ID's to search on
     * @return A list of results
     */
    List<T> findByIds(List<ID> ids);

    /**
     * Find by a list of ids
     *
     * @param ids The id's to search on
     * @return A list of results
     */
    List<T> findByIds(ID[] ids);

    /**
     * Find all records of the given entityName by example.
     *
     * @param exampleInstance An instance to compare as an example set.
     * @param excludeProperty Which params to exclude from the example.
     * @return a list of EntityName objects that match the example set.
     */
    List<T> findByExample(T exampleInstance, String... excludeProperty);

    /**
     * Finds a list of T's by a property value
     *
     * @param propertyName The property to query on
     * @param value        The value to search for
     * @return A list of results
     */
    List<T> findByProperty(String propertyName, Object value);

    /**
     * Finds all T's instances
     *
     * @return A list of all T's instances
     */
    List<T> findAll();

    /**
     * Find a list of table objects based on a substring search
     *
     * @param searchString Search value for all fields
     * @return List of matching BaseEntities
     */
    List<T> search(String searchString);

    /**
     * @param searchString Search string
     * @param sortField    Sort string to use
     * @return A list of matching BaseEntities
     */
    List<T> search(String searchString, String[] sortField);

    /**
     * @param pageIndex  Zero indexed page.
     * @param pageSize   The number of items to return
     * @param searchText Search text to filter on
     * @param fields     Array of fields that should use the search text.
     * @param sortField  Column to sort by
     * @param ascending  a flag to determine if we are sorting the results in asc or desc order
     * @return paged list of objects
     */
    PagedResult<T> search(int pageIndex, int pageSize, String searchText, String[] fields, String sortField, boolean ascending);

    /**
     * @param pageIndex    The index of the page to fetch
     * @param pageSize     The amount of records to return in a page
     * @param searchString The 'value' we are searching by
     * @param sortField    The field we are sorting by
     * @param ascending    a flag to determine if we are sorting the results in asc or desc order
     * @return The paged result set
     */
    PagedResult<T> search(int pageIndex, int pageSize, String searchString, String sortField,
                          boolean ascending);

    /**
     * Returns a boxed Integer, unlike the primitive counts in the subinterfaces. Callers that
     * unbox it should allow for null unless the implementation rules it out.
     */
    Integer getCount();

    /**
     * Flush the hibernate sessions for this entity.
     */
    void flush();

    /**
     * Clear the hibernate sessions for this entity.
     */
    void clear();

    /**
     * Clear an individual object from the hibernate session
     *
     * @param entity the entity to evict
     */
    void evict(T entity);

    /**
     * Utility method to evict a list of entities from the hibernate session.
     *
     * @param entities the entities to evict
     */
    void evict(List<BaseEntity> entities);
}
