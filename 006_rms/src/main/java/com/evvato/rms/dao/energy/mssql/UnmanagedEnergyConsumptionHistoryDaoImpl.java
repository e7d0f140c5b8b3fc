/*
 * Reads summed energy usage per year, month or day from the database function
 * fn_GetLocationEnergyUsageRollup and returns the rows as UnmanagedEnergyConsumptionHistory beans.
 * Each of the nine query methods picks one of three SQL strings by period. It then fills the same
 * five named parameters: the username, both date bounds as MM-dd-yyyy text, and either a location
 * id list or a group id, with the other left as an empty string. The selected columns are declared
 * as scalars and copied onto the bean by alias. The only shared state is the SessionFactory, which
 * setSessionFactory must supply before any query runs.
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

/**
 * Holds no per-call state apart from the logger and factory, so one instance can serve every
 * caller once the factory is set.
 */
public class UnmanagedEnergyConsumptionHistoryDaoImpl implements UnmanagedEnergyConsumptionHistoryDao {

	private final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Stays null until setSessionFactory is called, and every query method dereferences it.
	 */
	private SessionFactory factory;
	
	/**
	 * Sums usage per calendar year. Rows missing a month or day are dropped even though only the
	 * year is grouped, so yearly totals cover the same rows as the monthly and daily queries. The
	 * five trailing nulls fill the function's remaining arguments.
	 */
	private static final String YEARLY_QUERY =
			"SELECT Summary_Year as year, sum(Usage) as usage from fn_GetLocationEnergyUsageRollup(:username,:startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) "+
			"WHERE Summary_Year IS NOT null AND Summary_Month IS NOT null AND Summary_Day IS NOT null " +
			"GROUP BY Summary_Year " +
			"ORDER BY Summary_Year ASC";
	
	/**
	 * Applies the same filter as the yearly query but groups by year and month, giving one row per
	 * month in chronological order.
	 */
	private static final String MONTHLY_QUERY =
			"SELECT Summary_Year as year, Summary_Month as month, sum(Usage) as usage from fn_GetLocationEnergyUsageRollup(:username, :startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) "+
			"WHERE Summary_Year IS NOT null AND Summary_Month IS NOT null AND Summary_Day IS NOT null " +
			"GROUP BY Summary_Year, Summary_Month " +
			"ORDER BY Summary_Year ASC, Summary_Month ASC";
	
	/**
	 * Applies the same filter again, grouped down to the day, giving one row per calendar day in
	 * ascending order.
	 */
	private static final String DAILY_QUERY =
			"SELECT Summary_Year as year, Summary_Month as month, Summary_Day as day, sum(Usage) as usage from fn_GetLocationEnergyUsageRollup(:username,:startDate, :endDate, :groupIds, :locationIds, null, null, null, null, null) "+
			"WHERE Summary_Year IS NOT null AND Summary_Month IS NOT null AND Summary_Day IS NOT null " +
			"GROUP BY Summary_Year, Summary_Month, Summary_Day " +
			"ORDER BY Summary_Year ASC, Summary_Month ASC, Summary_Day ASC";
	
	public UnmanagedEnergyConsumptionHistoryDaoImpl() {
		log.debug("YearlyEnergyConsumptionHistoryDaoImpl constructed");
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationId(String username, Date startDate, Date endDate, Long locationId) {
		log.debug("getYearlyConsumptionByLocationId({}, {})", startDate, endDate, locationId);

		// getCurrentSession needs a session bound to the context the factory is configured for, so
		// the caller must already be inside that scope.
		SQLQuery q = factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);

		// Dates go to the function as text, not as date parameters: two-digit month, two-digit day
		// and four-digit year joined by hyphens. A local formatter is used because
		// SimpleDateFormat holds mutable state and is not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);

		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		// A single id fills the same text slot that the multi-location methods fill with a comma
		// list; a null locationId throws NullPointerException here.
		q.setString("locationIds", locationId.toString());
		// The empty string leaves the group filter unset, so only the location id selects rows.
		q.setString("groupIds", "");

		// Only declared scalars come back. The year column takes its type from the result
		// metadata, while usage is forced to Double, so the bean's usage property must accept a
		// Double.
		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);

		// aliasToBean calls the bean setters named by the column aliases, so the aliases in the
		// SQL and the bean property names must match exactly.
		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));

		// Yields one bean per year in ascending order, or an empty list when no rows match.
		return q.list();
	}

	@Override
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationIds(String username, Date startDate, Date endDate, Set<Long> locationIds) {
		log.debug("getYearlyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);
		
		// For ids {4, 17} this gives "4,17,"; an empty set gives "", which is the same value the
		// group methods pass to mean no location filter.
		String locationIdsCsv = convertLocationIdsToCsv(locationIds);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);

		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		// The comma list goes in as a single string parameter, so the function splits it itself.
		q.setString("locationIds", locationIdsCsv);
		q.setString("groupIds", "");

		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);

		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));
		
		return q.list();
	}
	
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getYearlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate, Long groupId) {
		log.debug("getByYearlyConsumptionLocationGroupId({}, {})", startDate, endDate, groupId);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(YEARLY_QUERY);

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);

		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		// The roles are reversed here: the location slot is empty and the group id alone carries
		// the filter.
		q.setString("locationIds", "");
		q.setString("groupIds", groupId.toString());

		q.addScalar("year");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);

		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));

		return q.list();
	}

	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationId(String username, Date startDate, Date endDate, Long locationId) {
		log.debug("getMonthlyConsumptionByLocationId({}, {})", startDate, endDate, locationId);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String formattedStartDate = dateFormat.format(startDate);
		String formattedEndDate = dateFormat.format(endDate);

		q.setString("username", username);
		q.setString("startDate", formattedStartDate);
		q.setString("endDate", formattedEndDate);
		q.setString("locationIds", locationId.toString());
		q.setString("groupIds", "");

		// month must be declared because MONTHLY_QUERY returns it; without it the bean's month
		// stays unset and rows of one year can't be told apart.
		q.addScalar("year");
		q.addScalar("month");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);

		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));

		return q.list();
	}
	
	/**
	 * Works like the single-location monthly method, but the set is first joined into the
	 * trailing-comma list.
	 */
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationIds(String username, Date startDate,
			Date endDate, Set<Long> locationIds) {
		log.debug("getMonthlyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);

		String locationIdsCsv = convertLocationIdsToCsv(locationIds);
		
		SQLQuery q = factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);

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
	
	/**
	 * Fills the monthly query with a group id and an empty location slot.
	 */
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getMonthlyConsumptionByLocationGroupId(String username, Date startDate, Date endDate, Long groupId) {
		log.debug("getMonthlyConsumptionByLocationGroupId({}, {})", startDate, endDate, groupId);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(MONTHLY_QUERY);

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

	/**
	 * Returns one row per day for a single location over the given range.
	 */
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationId(String username, Date startDate, Date endDate, Long locationId) {
		log.debug("getDailyConsumptionByLocationId({}, {})", startDate, endDate, locationId);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(DAILY_QUERY);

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
		// day is declared only for the daily query, which is the only one of the three that
		// selects that column.
		q.addScalar("day");
		q.addScalar("usage", StandardBasicTypes.DOUBLE);

		q.setResultTransformer(Transformers.aliasToBean(UnmanagedEnergyConsumptionHistory.class));

		return q.list();
	}
	
	/**
	 * Works like the single-location daily method, but the whole set of ids is passed as one
	 * joined string.
	 */
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationIds(String username, Date startDate,
			Date endDate, Set<Long> locationIds) {
		log.debug("getDailyConsumptionByLocationId({}, {})", startDate, endDate, locationIds);

		String locationIdsCsv = convertLocationIdsToCsv(locationIds);
		
		SQLQuery q = factory.getCurrentSession().createSQLQuery(DAILY_QUERY);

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

	/**
	 * Fills the daily query with a group id and an empty location slot.
	 */
	@Override
	public List<UnmanagedEnergyConsumptionHistory> getDailyConsumptionByLocationGroupId(String username, Date startDate, Date endDate, Long groupId) {
		log.debug("getDailyConsumptionByLocationGroupId({}, {})", startDate, endDate, groupId);

		SQLQuery q = factory.getCurrentSession().createSQLQuery(DAILY_QUERY);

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
	
	// Each id is followed by a comma, including the last one.
	private String convertLocationIdsToCsv(Set<Long> locationIds) {
		String locationIdsCsv = "";
		// The ids appear in the set's iteration order, which is not sorted for a HashSet; the sums
		// do not depend on that order.
		for(Long locationId : locationIds) {
			locationIdsCsv += locationId + ",";
		}
		return locationIdsCsv;
	}
	
	/**
	 * Setter injection point for the factory; it must be called before any query method, or those
	 * methods throw NullPointerException.
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.factory = sessionFactory;
	}
}
