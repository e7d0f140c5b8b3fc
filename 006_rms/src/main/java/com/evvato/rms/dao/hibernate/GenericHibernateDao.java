/*
 * Stores, loads and deletes entities of one class through the current Hibernate session, and runs
 * Hibernate Search full-text queries against that class. The entity class is taken from the
 * subclass's generic type argument at construction, and setSessionFactory must be called before
 * any data method, since each one calls getCurrentSession on it. Searches parse the query with
 * Lucene's MultiFieldQueryParser over the given fields, or over the keys of defaultSearchFields.
 * The analyzer for each field depends on whether its map value is TOKENIZED or UN_TOKENIZED.
 * Failures are raised as RmsException or OutOfRangeException, built from the MessageSource.
 */
package com.evvato.rms.dao.hibernate;

import com.evvato.rms.OutOfRangeException;
import com.evvato.rms.RmsException;
import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.dao.PagedResult;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.core.KeywordAnalyzer;
import org.apache.lucene.analysis.miscellaneous.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryparser.classic.MultiFieldQueryParser;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.hibernate.Criteria;
import org.hibernate.LockOptions;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.search.FullTextQuery;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Concrete class that persists domain objects to Hibernate's Session object.
 *
 * @param <T>
 *            A java class that is to be persisted.
 * @param <ID>
 *            A java class that must implement Serializable that represents an
 *            ID in an object.
 */
public class GenericHibernateDao<T, ID extends Serializable>
		implements
			GenericDao<T, ID> {
	
	/**
	 * Marker values stored in defaultSearchFields: UN_TOKENIZED selects a keyword analyzer in
	 * constructAnalyzer, and TOKENIZED selects fields in getTokenizedFields.
	 */
	private static final String TOKENIZED = "TOKENIZED";
	private static final String UNTOKENIZED = "UN_TOKENIZED";

	private Logger log = LoggerFactory.getLogger(getClass());
	
	private MessageSource messageSource;
	
	/**
	 * Keys are the index field names searched when no fields are given; values are the TOKENIZED
	 * or UN_TOKENIZED markers. A field with any other value is still searched, with the standard
	 * analyzer.
	 */
	private Map<String, String> defaultSearchFields = new HashMap<>(5);
	
	private Class<T> persistentClass;
	
	private static final int MAX_IN_CLAUSE = 2000;
	
	private static final int RDBMS_RESULTSET_LIMIT = 2000;
	
	// searches finding more records than this are rejected
	private static final int RESULTSET_ALLOWED_LIMIT = 5000;
	
	/**
	 * In executeSearch, rdbmsResultsetLimit is the hit count above which results are loaded in
	 * chunks, and maxInClause is the size of each chunk; both can be replaced through their
	 * setters.
	 */
	private int maxInClause = MAX_IN_CLAUSE;
	private int rdbmsResultsetLimit = RDBMS_RESULTSET_LIMIT;
	
	protected SessionFactory factory;

	/**
	 * Base constructor for hibernate DAO.
	 */
	public GenericHibernateDao() {
		// The cast only works when the runtime class's direct superclass is a parameterized
		// GenericHibernateDao; creating this class itself throws ClassCastException, because its
		// superclass is Object.
		ParameterizedType genericSuperclass = (ParameterizedType) getClass()
				.getGenericSuperclass();
		persistentClass = (Class<T>) genericSuperclass
				.getActualTypeArguments()[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public T makePersistent(T entity) {
		// saveOrUpdate inserts a transient entity or reattaches a detached one, and the same
		// instance is returned. merge, by contrast, returns a managed copy.
		factory.getCurrentSession().saveOrUpdate(entity);
		return entity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T merge(T entity) {
		// Callers must keep using the returned instance, because the argument itself stays
		// detached after merge.
		return (T)factory.getCurrentSession().merge(entity);
	}

	@Override
	public void delete(T entity) {
		factory.getCurrentSession().delete(entity);
	}

	@Override
	public int deleteAll() {
		log.debug("deleteAll()");
		// This runs as one bulk HQL delete, so rows are removed without loading entities and
		// per-entity callbacks such as an interceptor's onDelete do not run; the result is the
		// number of rows deleted.
		Query q = factory.getCurrentSession().createQuery("delete " + persistentClass.getName());
		return q.executeUpdate();
	}
	
	@Override
	public void refresh(T entity) {
		factory.getCurrentSession().refresh(entity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T findById(ID id, boolean lock) {
		log.debug("findById({})", id);
		T entity;
		if (lock) {
			// load may return an uninitialized proxy, so a missing id only fails when the proxy is
			// first accessed. UPGRADE asks for a pessimistic write lock when the row is read.
			entity = factory.getCurrentSession().load(
					persistentClass, id, LockOptions.UPGRADE);
		} else {
			entity = factory.getCurrentSession().load(
					persistentClass, id);
		}
		
		return entity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T getById(ID id) {
		log.debug("getById({})", id);
		// Unlike findById, get goes to the session or database right away and returns null when no
		// row has this id.
		return factory.getCurrentSession().get(persistentClass, id);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<T> findByIds(List<ID> ids) {
		log.debug("findByIds({})", ids);
		// A null or empty list returns an empty list without running a query, so no empty IN
		// restriction is ever built.
		if (ids != null && ids.size() > 0) {
			Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
			crit.add(Restrictions.in("id", ids));
			return crit.list();
		} 
		
		return new ArrayList<T>(0);
	}
	
	@Override
	public List<T> findByIds(ID[] ids) {
		if (ids != null && ids.length > 0) {
			return findByIds(Arrays.asList(ids));
		}
		
		return new ArrayList<T>(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findByExample(T exampleInstance, String... excludeProperty) {
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		Example ex = Example.create(exampleInstance);
		// Example already skips null properties; excludeZeroes also skips numeric properties equal
		// to zero, so they do not restrict the match.
		ex.excludeZeroes();
		for (String exclude : excludeProperty) {
			ex.excludeProperty(exclude);
		}
		crit.add(ex);
		return crit.list();
	}

	/*
	 * Find records by set of criteria and order.
	 */
	@SuppressWarnings("unchecked")
	protected List<T> findByCriteria(Order order, Criterion... criterion) {
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		for (Criterion c : criterion) {
			crit.add(c);
		}
		if (order != null) {
			crit.addOrder(order);
		}
		return crit.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findByProperty(String propertyName, Object value) {
		String queryString = "from " + persistentClass.getName()
				+ " as model where model." + propertyName + "=?1";
		Query query = factory.getCurrentSession().createQuery(queryString);
		query.setParameter(1, value);
		List<T> result = query.list();
		// No match gives null rather than an empty list, so callers must check for null.
		// propertyName is joined into the HQL text, while the value is bound as positional
		// parameter 1.
		return result.isEmpty() ? null : result;
	}

	@Override
	public List<T> findAll() {
		// A null order with no criteria selects every row of the class in no defined order.
		return findByCriteria(null);
	}

	
	@Override
	public List<T> search(String queryString) {
		log.debug("search({})", queryString);
		// Field order comes from the HashMap key set; if the map is empty, the parser gets no
		// default fields.
		return executeSearch(queryString, getDefaultSearchFieldArray());
	}
	
	@Override
	public List<T> search(String queryString, String[] defaultFields) {
		log.debug("search({}, {})", queryString, defaultFields);
		// A null or empty array falls back to the configured default fields.
		if (defaultFields == null || defaultFields.length == 0) {
			return search(queryString);
		}
		
		return executeSearch(queryString, defaultFields);
	}
	
	@Override
	public PagedResult<T> search(int rowStart, int numOfRecords, 
			String queryString, String sortField, boolean reverse) {
		log.debug("paged search({})", queryString);
		return executePagedSearch(rowStart, numOfRecords, queryString, 
				getDefaultSearchFieldArray(), sortField, reverse);
	}
	
	@Override
	public PagedResult<T> search(int rowStart, int numOfRecords, 
			String queryString, String[] defaultFields, 
			String sortField, boolean reverse) {
		log.debug("paged search({}, {})", queryString, defaultFields);
		if (defaultFields == null || defaultFields.length == 0) {
			return search(rowStart, numOfRecords, queryString, sortField, reverse);
		}
		
		return executePagedSearch(rowStart, numOfRecords, queryString, 
				defaultFields, sortField, reverse);
	}
	
	/*
	 * Given a string and fields, it run the search query.
	 */
	@SuppressWarnings({"unchecked"})
	private List<T> executeSearch(String queryString, String[] defaultFields) {
		
		try {
			FullTextSession fullTextSession = Search.getFullTextSession(factory.getCurrentSession());
			
			MultiFieldQueryParser parser = new MultiFieldQueryParser(
					defaultFields, constructAnalyzer(defaultFields));
			// Allows queries such as "*ridge", which the classic parser rejects by default.
			parser.setAllowLeadingWildcard(true);
			org.apache.lucene.search.Query query = parser.parse(queryString);
			log.debug("Parsed Lucene query string:  {}", query.toString());

			FullTextQuery q = 
					fullTextSession.createFullTextQuery(query, getPersistentClass());
			
			// getResultSize counts the index hits without loading any entity, so the size limit is
			// checked before any database work.
			int maxResults = q.getResultSize();
			
			log.debug("Returning the {} records found", maxResults);
	
			// More than 5000 hits are rejected outright, whatever the chunk settings are.
			if (maxResults > RESULTSET_ALLOWED_LIMIT) {
				throw new OutOfRangeException(
						messageSource, "resultset.too.large");
			}
				
			List<T> resultList = new ArrayList<>();
			
			// Worked example with 4500 hits and maxInClause 2000: 4500 / 2000 gives 2, and the
			// remainder of 500 adds one more pass. The three passes load first=0 max=2000,
			// first=2000 max=2000, and first=4000 max=500. maxInClause must be positive, since it
			// is used as a divisor.
			if (maxResults > rdbmsResultsetLimit) {
				int loop = maxResults / maxInClause;
				boolean exact = maxResults % maxInClause == 0;
				if (!exact) {
					loop++;
				}
				
				for (int index = 0; index < loop; index++) {
					int max = (index * maxInClause + maxInClause) <= maxResults ? maxInClause :
						maxResults - (index * maxInClause);
					int first = index * maxInClause;
					q.setFirstResult(first);
					q.setMaxResults(max);
					resultList.addAll(q.list());
				}
				
				return resultList;
			}

			// At or below the threshold (2000 by default), all hits are loaded in a single list
			// call.
			return q.list();
			
		} catch (ParseException e) {
			log.error("Error parsing search query string:  {}", queryString);
			// A malformed query string is logged and rethrown as an RmsException keyed by
			// search.parse.error, with the query as its argument.
			throw new RmsException(
					messageSource, "search.parse.error", new Object[] { queryString });
		}
				
	}
	
	/*
	 * Given a string and fields, it run the search query in a paged manner.
	 */
	private PagedResult<T> executePagedSearch(int rowStart, int numOfRecords, 
			String queryString, String[] defaultFields, String sortField, boolean reverse) {
		
		try {
			FullTextSession fullTextSession = Search.getFullTextSession(factory.getCurrentSession());
			
			MultiFieldQueryParser parser = new MultiFieldQueryParser(
					defaultFields, constructAnalyzer(defaultFields));
			parser.setAllowLeadingWildcard(true);
			org.apache.lucene.search.Query query = parser.parse(queryString);
			log.debug("Parsed Lucene query string:  {}", query.toString());
			
			FullTextQuery q = 
					fullTextSession.createFullTextQuery(query, getPersistentClass());
			// rowStart is a zero-based hit offset and numOfRecords is the page size. Unlike
			// executeSearch, this path applies no total-size limit.
			q.setFirstResult(rowStart);
			q.setMaxResults(numOfRecords);
			
			if (sortField != null && !sortField.equals("")) {
				// The sort uses a companion index field: for example, sortField "name" sorts on
				// "name_sort", compared as a string, descending when reverse is true. A null or
				// empty sortField leaves the order chosen by Lucene.
				sortField = sortField + "_sort";
				log.debug("Adding a{}sort based on field {}", reverse ? " reverse " : " ", sortField);
				q.setSort( new Sort(
						new SortField(sortField, SortField.Type.STRING, reverse)) );			
			}
				

			@SuppressWarnings("unchecked")
			List<T> objs = q.list();
			log.debug("Found {} total records.  Returning {} records (page size = {})",
					q.getResultSize(), objs.size(), numOfRecords);
			
			// The first argument is the total hit count across all pages, not the size of this
			// page.
			return new PagedResult<>(q.getResultSize(), objs);
			
		} catch (ParseException e) {
			log.error("Error parsing search query string:  {}", queryString);
			throw new RmsException(
					messageSource, "search.parse.error", new Object[] { queryString });
		}
				
	}
		
	@Override
	public void flush() {
		factory.getCurrentSession().flush();
	}

	@Override
	public void clear() {
		factory.getCurrentSession().clear();
	}
	
	@Override
	public void evict(T entity) {
		// A null entity is ignored.
		if (entity != null) {
			factory.getCurrentSession().evict(entity);
		}
	}
	
	@Override
	public void evict(List<BaseEntity> entities) {
		// Each listed entity is detached from the current session; a null list throws
		// NullPointerException.
		for (BaseEntity entity: entities) {
			factory.getCurrentSession().evict(entity);
		}
	}

	/**
	 * Sets the SessionFactory used by this DAO.
	 * @param sessionFactory - SessionFactory to use
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		factory = sessionFactory;
	}

	/**
	 * Get class that this DAO persists to hibernate.
	 * @return Class of object that this DAO persists and retrieves.
	 */
	public Class<T> getPersistentClass() {
		return persistentClass;
	}
	
	protected String[] getDefaultSearchFieldArray() {
		// The array follows HashMap iteration order, which is not defined.
		return defaultSearchFields.keySet().toArray(
				new String[defaultSearchFields.size()]);
	}
	
	/**
	 * Constructs the appropriate analyzer given a list of fields. 
	 * 
	 * @param fields	List of fields to be searched; untokenized ones get a keyword analyzer
	 * 
	 * @return	An analyzer to be used in a Lucene search.
	 */
	protected Analyzer constructAnalyzer(String[] fields) {
		// Only fields marked UN_TOKENIZED go into this map and get a KeywordAnalyzer, which treats
		// the whole input as one term. Every other field uses StandardAnalyzer.
		Map<String, Analyzer> analyzerPerField = new HashMap<>();
		
		for (String field: fields) {
			if (UNTOKENIZED.equals(defaultSearchFields.get(field))) {
				analyzerPerField.put(field, new KeywordAnalyzer());
			}
		}
		
		return new PerFieldAnalyzerWrapper(
				new StandardAnalyzer(), analyzerPerField);
	}
	
	/**
	 * Get fields that can be part of a wildcard search. 
	 * @param fields - All fields on the DAO search by.
	 * @return	All fields that can be searched by wild card, or set as tokenized.
	 */
	protected String[] getTokenizedFields(String[] fields) {
		// Only fields whose map value is TOKENIZED are kept; UN_TOKENIZED and unlisted fields are
		// dropped, and the input order is preserved.
		List<String> results = new ArrayList<>(fields.length);
		for (String field: fields) {
			if (TOKENIZED.equals(defaultSearchFields.get(field))) {
				results.add(field);
			} 
		}
		
		return results.toArray(new String[results.size()]);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Integer getCount() {
		log.debug("getCount()");
		Query q = factory.getCurrentSession().createQuery("select count(e) from " + persistentClass.getName() + " e");
		List<Number> count = q.list();
		// count returns a single numeric row, which is converted with intValue; a null value
		// becomes 0.
		return count.get(0) != null ? count.get(0).intValue() : 0;
	}


	public MessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public int getRdbmsResultsetLimit() {
		return rdbmsResultsetLimit;
	}

	public void setRdbmsResultsetLimit(int rdbmsResultsetLimit) {
		this.rdbmsResultsetLimit = rdbmsResultsetLimit;
	}

	public int getMaxInClause() {
		return maxInClause;
	}

	public void setMaxInClause(int maxInClause) {
		this.maxInClause = maxInClause;
	}

	public Map<String, String> getDefaultSearchFields() {
		return defaultSearchFields;
	}

	public void setDefaultSearchFields(Map<String, String> defaultSearchFields) {
		this.defaultSearchFields = defaultSearchFields;
	}
	
}
