/*
 * Reads summed energy usage from the SQL Server function fn_GetLocationEnergyUsageRollup through
 * Hibernate native SQL, at yearly, monthly or daily granularity. Each of the nine query methods
 * pairs one of the three query strings with one of three scopes: a single location id, a set of
 * location ids joined into a comma-separated string, or a single group id. The scope that is not
 * used is bound as an empty string. Start and end dates are formatted as MM-dd-yyyy text before
 * binding, and each result row is mapped by column alias onto an UnmanagedEnergyConsumptionHistory
 * bean. A SessionFactory must be injected through setSessionFactory before any query runs, and
 * each call uses that factory's current session.
 */
package com.evvato.rms.dao.energy.mssql;

import com.evvato.rms.dao.energy.UnmanagedEnergyConsumptionHistoryDao;
import com.evvato.rms.model.energy.UnmanagedEnergyConsumptionHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnmanagedEnergyConsumptionHistoryDaoImpl implements UnmanagedEnergyConsumptionHistoryDao {
	
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Stays null until setSessionFactory is called; every query method dereferences it first, so
	 * calling a query before injection throws NullPointerException.
	 */
	private SessionFactory factory;
	
	/**
	 * Rows with a null year, month or day are filtered out before grouping, so a yearly total sums
	 * only rows that carry a full day. The aliases year and usage must match the bean's property
	 * names for aliasToBean to populate them.
	 */
	private static final String YEARLY_QUERY = "SELECT Summary_Year as year, sum(Usage) as usage " + 
			"from fn_GetLocationEnergyUsageRollup(:username,:startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) " +
            "WHERE Summary_Year IS NOT null " +
            "AND Summary_Month IS NOT null " +
            "AND Summary_Day IS NOT null " +
			"GROUP BY Summary_Year " +
			"ORDER BY Summary_Year ASC";
	
	/**
	 * Uses the same null filter as the yearly query but groups by year and month, giving one row
	 * per month in chronological order.
	 */
	private static final String MONTHLY_QUERY = "SELECT Summary_Year as year, Summary_Month as month, sum(Usage) as usage " + 
			"from fn_GetLocationEnergyUsageRollup(:username, :startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) " +
            "WHERE Summary_Year IS NOT null " +
            "AND Summary_Month IS NOT null " +
            "AND Summary_Day IS NOT null " +
            "GROUP BY Summary_Year, Summary_Month " +
			"ORDER BY Summary_Year ASC, Summary_Month ASC";
			
	/**
	 * Produces one row per calendar day present in the function's output, ordered by year, then
	 * month, then day.
	 */
	private static final String DAILY_QUERY = "SELECT Summary_Year as year, Summary_Month as month, Summary_Day as day, sum(Usage) as usage " + 
			"from fn_GetLocationEnergyUsageRollup(:username,:startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) " +
            "WHERE Summary_Year IS NOT null " +
            "AND Summary_Month IS NOT null " +
            "AND Summary_Day IS NOT null " +
            "GROUP BY Summary_Year, Summary_Month, Summary_Day " +
			"ORDER BY Summary_Year ASC, Summary_Month ASC, Summary_Day ASC";
	
	/**
	 * Sets no state; the session factory arrives later through the setter.
	 */
	public UnmanagedEnergyConsumptionHistoryDaoImpl() {
		log.debug("YearlyEnergyConsumptionHistoryDaoImpl constructed");
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationId(String username, Date startDate, Date endDate, Long locationId) {
		log.debug("getYearlyConsumptionByLocationId({}, {})", startDate, endDate, locationId);
		
		// Uses the session bound to the current context, so the caller must already have an open
		// session or transaction in scope.
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);
		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe. The pattern keeps only month, day and four-digit year in the JVM default
		// time zone, so any time of day is dropped.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		// Throws NullPointerException if locationId is null. An id of 42 is bound as the text
		// "42", while groupIds gets an empty string.
		q.setString("locationIds", locationId.toString());
		q.setString("groupIds", "");
		// With no type given, Hibernate takes the year column's type from the JDBC metadata. Usage
		// is forced to DOUBLE so it reaches the bean as a Double, whatever the column's SQL type.
		// Only the columns registered here are returned.
		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);		
		// Creates one bean per row and calls the setter that matches each registered alias.
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		// Runs the query and returns an empty list when the function yields no qualifying rows.
		return q.list();
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds) {
		log.debug("getYearlyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);
		// The joined string is built before the query is created. For example, the set {3, 7}
		// becomes "3,7," in the set's iteration order, and an empty set becomes an empty string.
		String locationIdsCsv = this.convertLocationIdsToCsv(locationIds);
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		// The whole CSV is bound as one string parameter, so any splitting of the list happens
		// inside the SQL function.
		q.setString("locationIds", locationIdsCsv);
		q.setString("groupIds", "");
		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);		
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate, Long groupId) {
		// Scopes by group instead of location, so the location parameter is left empty.
		log.debug("getByYearlyConsumptionLocationGroupId({}, {})", startDate, endDate, groupId);
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", "");
		// Throws NullPointerException if groupId is null.
		q.setString("groupIds", groupId.toString());
		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);		
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();
	}

	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationId(String username, Date startDate, Date endDate, Long locationId) {
		log.debug("getMonthlyConsumptionByLocationId({}, {})", startDate, endDate, locationId);
		// Differs from the yearly variant only in the query text and the extra month column
		// registered below.
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", locationId.toString());
		q.setString("groupIds", "");
		q.addScalar("year");
		// Month must be registered here or aliasToBean never sets it, because only registered
		// scalars are returned.
		q.addScalar("month");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds) {
		log.debug("getMonthlyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);
		// Uses the same CSV form as the yearly set variant, so the same set yields the same bound
		// string.
		String locationIdsCsv = this.convertLocationIdsToCsv(locationIds);
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", locationIdsCsv);
		q.setString("groupIds", "");
		q.addScalar("year");
		q.addScalar("month");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		return q.list();
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate, Long groupId) {
		log.debug("getMonthlyConsumptionByLocationGroupId({}, {})", startDate, endDate, groupId);
		// Binds the group id and leaves the location list empty, as the yearly group variant does.
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", "");
		q.setString("groupIds", groupId.toString());
		q.addScalar("year");
		q.addScalar("month");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();
	}

	@Override
	@SuppressWarnings("deprecation")
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationId(String username, Date startDate,
			Date endDate, Long locationId) {
		log.debug("getDailyConsumptionByLocationId({}, {})", startDate, endDate, locationId);
		// The daily variants register three date parts plus usage, matching the four aliases in
		// DAILY_QUERY.
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(DAILY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", locationId.toString());
		q.setString("groupIds", "");
		q.addScalar("year");
		q.addScalar("month");
		// Day is registered only by the daily methods; the yearly and monthly results never set it
		// on the bean.
		q.addScalar("day");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();	
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationIds(String username, Date startDate, Date endDate,
			Set<Long> locationIds) {
		log.debug("getDailyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);
		// Same CSV conversion as the other set-based methods, run before the session is touched.
		String locationIdsCsv = this.convertLocationIdsToCsv(locationIds);
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(DAILY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", locationIdsCsv);
		q.setString("groupIds", "");
		q.addScalar("year");
		q.addScalar("month");
		q.addScalar("day");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();	
	}


	@Override
	@SuppressWarnings("deprecation")
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationGroupId(String username, Date startDate,
			Date endDate, Long groupId) {
		log.debug("getDailyConsumptionByLocationGroupId({}, {})", startDate, endDate, groupId);
		// Group-scoped daily breakdown, with one row per day across the group.
		SQLQuery q = this.factory.getCurrentSession().createSQLQuery(DAILY_QUERY);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);
		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", "");
		q.setString("groupIds", groupId.toString());
		q.addScalar("year");
		q.addScalar("month");
		q.addScalar("day");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();	
	}
	
	// Every id is followed by a comma, including the last one.
	private String convertLocationIdsToCsv(Set<Long> locationIds) {
		// Starts empty, so an empty set yields an empty string and never a lone comma.
		String locationIdsCsv = "";
		// Throws NullPointerException if the set itself is null; a null element is appended as the
		// text "null".
		for(Long locationId: locationIds) {
			// Builds the string by repeated concatenation, which copies the growing string once
			// for each id.
			locationIdsCsv += locationId + ",";
		}
		
		return locationIdsCsv;
	}
	
	/**
	 * Setter injection point. It must run before any query method, since the queries read the
	 * factory directly.
	 */
	public void setSessionFactory(SessionFactory sessionFactory){
		this.factory = sessionFactory;
	}
}
